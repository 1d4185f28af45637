/*
 * Maps speaker-role codes to colors resolved once from application resources in the constructor;
 * TrainerItemView holds a single static instance and falls back to the empty-key entry for roles
 * missing here.
 */
package com.cydelix.mobile.android.en.views;

import android.content.res.Resources;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.id.R;

import java.util.HashMap;

final class SpeakerColorMap extends HashMap<String, Integer> {
	SpeakerColorMap() {
		Resources r = DeviceUtilKt.appContext.getResources();
		put("", r.getColor(R.color.speaker_grey));
		put("M1", r.getColor(R.color.speaker_orange));
		put("F1", r.getColor(R.color.speaker_red));
		put("N1", r.getColor(R.color.speaker_green));
		put("M2", r.getColor(R.color.speaker_blue));
		put("F2", r.getColor(R.color.speaker_purple));
	}
}
