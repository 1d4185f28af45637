package com.cydelix.mobile.android.en.daomodel;

public class ImageLicense {

	/**
	 * The strings default to empty, so an instance from the no-argument constructor holds no null
	 * strings. The full constructor assigns its arguments as given, so nulls passed there are
	 * kept.
	 */
	private Long id;
	private String title = "";
	private String author = "";
	private String licenseType = "";
	private String licenseUrl = "";
	private String sourceUrl = "";
	private String copyright = "";

	public ImageLicense() {
	}

	public ImageLicense(final Long id, final String title, final String author,
			final String licenseType, final String licenseUrl,
			final String sourceUrl, final String copyright) {
		this.id = id;
		this.title = title;
		this.author = author;
		this.licenseType = licenseType;
		this.licenseUrl = licenseUrl;
		this.sourceUrl = sourceUrl;
		this.copyright = copyright;
	}

	public final Long getId() {
		return id;
	}

	public final void setId(final Long id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final String getAuthor() {
		return author;
	}

	public final String getLicenseType() {
		return licenseType;
	}

	public final void setLicenseType(final String licenseType) {
		this.licenseType = licenseType;
	}

	public final String getLicenseUrl() {
		return licenseUrl;
	}

	public final String getSourceUrl() {
		return sourceUrl;
	}

	public final void setSourceUrl(final String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public final String getCopyright() {
		return copyright;
	}
}
