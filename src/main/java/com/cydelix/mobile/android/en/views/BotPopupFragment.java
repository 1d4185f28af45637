/*
 * Shows a titleless, transparent-background dialog that either closes or opens a chat deep link
 * tagged with the user and tutorial ids. newInstance stores both ids in the argument bundle and
 * onCreate reads them back, so the ids survive when the framework recreates the fragment.
 * onCreateView wires both buttons to onClick, which dismisses the dialog for the close button and,
 * for the main button, logs an analytics event and then starts an ACTION_VIEW intent.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.en.analytics.TrackerEvents;

public final class BotPopupFragment extends DialogFragment implements View.OnClickListener {

    private String userUuid;
    private String tutorialUuid;

    /**
     * Must be used to create the fragment, because onCreate reads getArguments() without a null
     * check.
     */
    public static BotPopupFragment newInstance(String userUuid, String tutorialUuid) {
        BotPopupFragment f = new BotPopupFragment();

        Bundle args = new Bundle();
        args.putString("user_uuid", userUuid);
        args.putString("tutorial_uuid", tutorialUuid);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userUuid = getArguments().getString("user_uuid");
        tutorialUuid = getArguments().getString("tutorial_uuid");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bot_popup, container, false);

        rootView.findViewById(R.id.bot_close).setOnClickListener(this);
        rootView.findViewById(R.id.bot_button).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bot_close:
                dismiss();
                break;
            case R.id.bot_button:
                TrackerEvents.logChatbotFbClicked(tutorialUuid);
                // The ref parameter joins the two ids with a double underscore, so user "u1" and
                // tutorial "t9" give ref=u1__t9.
                String url = "http://m.me/ExampleChatPage?ref=" + userUuid + "__" + tutorialUuid;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
        }
    }
}
