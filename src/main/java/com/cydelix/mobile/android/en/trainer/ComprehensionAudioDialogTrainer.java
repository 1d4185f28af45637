package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;

/**
 * Questions on a dialog that is listened to (prompt mode "AudioDialog"): the comprehension
 * trainer in its listening mode, see ComprehensionTextTrainer.
 */
public class ComprehensionAudioDialogTrainer extends ComprehensionTextTrainer {

	private ComprehensionAudioDialogTrainer(CydelixTrainerActivity c, TutorialPage page) {
		super(c, page, true);
	}

	public static ComprehensionAudioDialogTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return new ComprehensionAudioDialogTrainer(c, page);
	}

	@Override
	protected final String getTrainerName() {
		return "ComprehensionAudioDialog";
	}
}
