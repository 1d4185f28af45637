/*
 * Shows subscription offers for the current learning language and starts a purchase when one is
 * picked. Each resume shows the spinner, then either checks purchase state at once or first sets
 * up billing and waits for onResult. loadPurchaseState shows the error panel if the language's
 * product is owned; otherwise PaymentStateTask checks premium status off the main thread and calls
 * back showError or populatePrices. Body, spinner and error panel share one layout; when the view
 * exists, each of showError, showLoading and populatePrices makes one visible and hides the other
 * two, and the purchase callbacks move between these states.
 */
package com.cydelix.mobile.android.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.IntParam;
import com.cydelix.mobile.android.en.analytics.StringParam;
import com.cydelix.mobile.android.en.billing.BillingCallback;
import com.cydelix.mobile.android.en.billing.PurchaseListener;
import com.cydelix.mobile.android.en.billing.store.BillingServiceImpl;
import com.cydelix.mobile.android.en.billing.store.SkuCatalog;
import com.cydelix.mobile.android.en.dynamiccontent.DownloadMode;
import com.cydelix.mobile.android.en.dynamiccontent.TriggerDialog;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.NumberFormatter;
import com.cydelix.mobile.android.id.R;

import java.util.HashMap;
import java.util.Map;

public class PaymentScreenFragment extends Fragment implements View.OnClickListener, BillingCallback,
        PurchaseListener, OnCompleteListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts from the spinner until purchase state is known.
        showLoading();
        DeviceUtilKt.trackScreenView("PaymentScreenActivity");
        if (BillingServiceImpl.getInstance().isReady()) {
            loadPurchaseState();
        } else {
            BillingServiceImpl.getInstance().setUp(getActivity(), this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called, where the menu is emptied.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.payment_screen_content, container, false);
    }

    /**
     * Besides billing failures, this panel is shown when the product is owned or the user has
     * premium, from loadPurchaseState and PaymentStateTask. The getView check makes callbacks that
     * arrive without a view do nothing.
     */
    public final void showError() {
        if (getView() != null) {
            getView().findViewById(R.id.payment_screen_body).setVisibility(View.GONE);
            getView().findViewById(R.id.payment_screen_loading_spinner)
                    .setVisibility(View.GONE);
            getView().findViewById(R.id.payment_screen_error_text).setVisibility(
                    View.VISIBLE);
            final TextView errorText =
                    (TextView) getView().findViewById(R.id.payment_screen_error_text);
            // Only builds where isAmazonBuild is true get a replaced text; others keep the
            // layout's own error text.
            if (AppInfo.getInstance().isAmazonBuild(getActivity())) {
                errorText.setText(R.string.payments_not_available_amazon);
            }
        }
    }

    private void showLoading() {
        if (getView() != null) {
            getView().findViewById(R.id.payment_screen_body).setVisibility(View.GONE);
            getView().findViewById(R.id.payment_screen_loading_spinner).setVisibility(
                    View.VISIBLE);
            getView().findViewById(R.id.payment_screen_error_text).setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row per catalog entry for the learning language's API code. Each entry's key is
     * used as a month count and its value as the SKU handed to getPrice and, through the button's
     * tag, to onClick.
     */
    public final void populatePrices() {
        if (getView() != null) {
            getView().findViewById(R.id.payment_screen_body).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.payment_screen_loading_spinner)
                    .setVisibility(View.GONE);
            getView().findViewById(R.id.payment_screen_error_text).setVisibility(View.GONE);

            final String paymentDescription = LanguageManager.getString(getActivity(),
                    getString(R.string.ipad_prices_headline_new));

            final TextView desc = (TextView) getView().findViewById(R.id.paymentDescription);
            desc.setText(paymentDescription);

            final ViewGroup buttonContainer =
                    (ViewGroup) getView().findViewById(R.id.buttonContainer);
            // Rows are rebuilt on each call, so the old ones are cleared first.
            buttonContainer.removeAllViews();

            for (final Map.Entry<Integer, String> entry : SkuCatalog.catalog.get(
                    LanguageManager.getLearningLanguage().getApiCode()).entrySet()) {

                // With no parent given, View.inflate returns the row itself, which is added by
                // hand and spaced with 10 dp of bottom padding.
                final View v =
                        View.inflate(getActivity(),
                                R.layout.payment_screen_item, null);
                buttonContainer.addView(v);
                v.setPadding(0, 0, 0, DisplayScale.dpToPx(10, getActivity()));

                // Entries with key 3 get a distinct background colour; the rest keep the layout's.
                if (entry.getKey().intValue() == 3) {
                    v.findViewById(R.id.payment_screen_buttoncontainer).setBackgroundColor(
                            getResources().getColor(R.color.cydelix_orange));
                }

                String p;
                // Only the one-month entry uses the one-month charge text; every other key starts
                // from the six-month one.
                if (entry.getKey().intValue() == 1) {
                    p = getResources().getString(R.string.ipad_prices_charge_period_1m);
                } else {
                    p = getResources().getString(R.string.ipad_prices_charge_period_6m);
                }

                String periodText = "";
                final TextView tv =
                        (TextView) v.findViewById(R.id.payment_screen_title);
                if (entry.getKey().intValue() == 1) {
                    tv.setText(R.string.ipad_prices_package_title_1m);
                } else if (entry.getKey().intValue() == 6) {
                    tv.setText(R.string.ipad_prices_package_title_6m);
                } else {
                    // other periods reuse the six-month texts with the month count swapped in
                    periodText =
                            getResources().getString(R.string.ipad_prices_package_title_6m);
                    // Every '6' is swapped for the key, e.g. key 12 turns each '6' into '12'. The
                    // charge text is swapped before the price is put in, so digits in the price
                    // stay untouched.
                    periodText = periodText.replace("6", entry.getKey().toString());
                    tv.setText(periodText);
                    p = p.replace("6", entry.getKey().toString());
                }

                final TextView tv1 =
                        (TextView) v.findViewById(R.id.payment_screen_pricingLabel);
                final String price =
                        BillingServiceImpl.getInstance().getPrice(
                                entry.getValue());
                // %@ is the placeholder in the charge text that the store price fills.
                final String pricingLabel = p.replace("%@", price);
                tv1.setText(pricingLabel);
                final TextView tvPerMonth =
                        (TextView) v.findViewById(R.id.payment_screen_pricingLabel_per_month);
                String pricePerMonth;
                final NumberFormatter format = new NumberFormatter();
                // If the price can't be parsed, the per-month label keeps its layout text.
                // Otherwise the parsed amount is divided by the month count, e.g. 60 over 6 months
                // gives 10, and the per-month suffix is appended.
                if (format.parse(price)) {
                    try {
                        pricePerMonth =
                                format.format(format.getValue() / entry.getKey())
                                        + " "
                                        + getResources().getString(
                                                R.string.ipad_prices_per_month);
                        tvPerMonth.setText(pricePerMonth);

                    } catch (final Exception e) {
                        // A failure here is reported and only leaves the per-month label unset;
                        // the row's button is still wired up.
                        ErrorReporter.report(e);
                    }
                }

                final View selectButton = v.findViewById(R.id.payment_screen_select_button);

                // The whole entry is the tag, so onClick gets both the month count and the SKU.
                selectButton.setTag(entry);
                selectButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public final void onComplete() {
        getActivity().setTitle(R.string.button_label_get_access);

    }

    @Override
    public void onClick(final View v) {
        @SuppressWarnings({ "unchecked" })
        final Map.Entry<Integer, String> tag = (Map.Entry<Integer, String>) v.getTag();

        // The cast holds because populatePrices tags each select button with a catalog entry.
        final int subscriptionDuration = tag.getKey().intValue();
        final String sku = tag.getValue();

        try {
            // Hiding the offers first keeps them from being tapped again while the purchase runs;
            // onFailure brings them back.
            showLoading();
            BillingServiceImpl.getInstance().launchPurchase(getActivity(),
                    subscriptionDuration, sku, this);
        } catch (final Exception e) {

            // A failed launch is only reported; the analytics event below is still saved.
            ErrorReporter.report(e);
        }
        final int period = tag.getKey();
        // Event params: reference and learning language API codes, the reference ISO code as
        // locale, the user's UUID and the chosen month count.
        final HashMap<String, EventParam> params = new HashMap<String, EventParam>();
        String key = "reference_language_alpha3";
        EventParam value = new StringParam(LanguageManager.getReferenceLanguage().getApiCode());
        params.put(key, value);

        key = "learn_language_alpha3";
        value = new StringParam(LanguageManager.getLearningLanguage().getApiCode());
        params.put(key, value);

        key = "locale";
        value = new StringParam(LanguageManager.getReferenceLanguage().getIsoCode());
        params.put(key, value);

        key = "uuid";
        value = new StringParam(UserPreferences.getInstance().getCydelixUuid());
        params.put(key, value);

        key = "period";
        value = new IntParam(period);
        params.put(key, value);

        EventTracker.saveEvent("in_app_purchase:period_selected", params);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onResult(final boolean success) {
        // Called after the billing setup started in onResume: success goes on to the
        // purchase-state check, failure shows the error panel.
        if (success) {
            loadPurchaseState();
        } else {
            showError();
        }

    }

    @Override
    public final void onFailure() {
        // After a failed purchase, the offers are shown again.
        populatePrices();

    }

    @Override
    public final void onSuccess() {
        showLoading();
    }

    @Override
    public final void onPostPurchase() {
        // Shows the post-purchase download dialog for the learning language, then leaves this
        // screen.
        new TriggerDialog(getActivity(), DownloadManager.getInstance(getActivity()),
                LanguageManager.getLearningLanguage(), DownloadMode.AFTER_PURCHASE).show();

        getActivity().onBackPressed();
    }

    private void loadPurchaseState() {
        final String app =
                LanguageManager.getLearningLanguage().getApiCode();
        // An owned product needs no offers, so the panel that also covers this case is shown.
        if (BillingServiceImpl.getInstance().isOwned(app)) {
            showError();
        } else {
            // The premium check needs a login, so it runs on a high-priority background task that
            // calls back showError or populatePrices.
            AsyncTaskExecutor.executeHighPriority(new PaymentStateTask(this));
        }

    }

}
