/*
 * Lets the user pick a report reason from a list of buttons, stores it as a fixed string key in
 * reason, and then dismisses the dialog. The video and no-face options stay visible only when the
 * parent fragment is a VideoChatFragment. The wrong-gender option always starts hidden. It is
 * shown only if the current chat partner's profile loads with gender 1 or 2. Fields are bound in
 * onCreateView, visibility is set in onViewCreated, and DiscoverReportDialog_ViewBinding routes
 * every reason button to onReasonClick.
 */
package com.galvilio.globalis.discover.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvilio.globalis.discover.VideoChatFragment;

import app.chat.ChatManager;

import app.conversation.ChatInfo;

import profile.ProfileRepository;

import user.UserProfile;

import nl.overv.vreemden.R;

import base.BaseDialogFragment;

public class DiscoverReportDialog extends BaseDialogFragment {
    
    /**
     * Set only by onReasonClick in this class. Closing through the toolbar's navigation icon
     * leaves it as it was, which is null unless something else set it.
     */
    public String reason;
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.buttonWrongGender)
    Button buttonWrongGender;
    @BindView(R.id.buttonInappropriateVideo)
    Button buttonInappropriateVideo;
    @BindView(R.id.dividerInappropriateVideo)
    View dividerInappropriateVideo;
    @BindView(R.id.buttonNoFace)
    Button buttonNoFace;
    @BindView(R.id.dividerNoFace)
    View dividerNoFace;
    /**
     * The wrong-gender button and its divider are always shown or hidden as a pair.
     */
    @BindView(R.id.dividerWrongGender)
    View dividerWrongGender;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_report_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    
    @OnClick
    public void onReasonClick(View view) {
        // Each button maps to a fixed reason key. An unrecognised id returns early, without
        // setting reason or dismissing.
        switch (view.getId()) {
            case R.id.buttonWrongGender:
                reason = "wrongGender";
                break;
            case R.id.buttonInappropriateVideo:
                reason = "inappropriateVideo";
                break;
            // For example, tapping buttonNoFace sets reason to "noFace" and then dismisses the
            // dialog.
            case R.id.buttonNoFace:
                reason = "noFace";
                break;
            case R.id.buttonInappropriateMessages:
                reason = "inappropriateMessages";
                break;
            case R.id.buttonBadLanguage:
                reason = "badLanguage";
                break;
            case R.id.buttonSpam:
                reason = "spam";
                break;
            case R.id.buttonOther:
                reason = "other";
                break;
            default:
                return;
        }
        // Only reached after a recognised button has set reason, so every dismissal through this
        // path carries a key.
        dismissInternal(false, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        toolbar.setTitle(R.string.report_dialog_title);
        toolbar.setNavigationOnClickListener(view1 -> dismissInternal(false, false));
        
        // The wrong-gender option is hidden here unconditionally. Only showWrongGenderOption can
        // reveal it again.
        buttonWrongGender.setVisibility(View.GONE);
        dividerWrongGender.setVisibility(View.GONE);

        // Outside a video chat, the video and no-face reasons do not apply, so they and their
        // dividers are hidden and no profile is loaded.
        if(!(getParentFragment() instanceof VideoChatFragment)) {
            buttonInappropriateVideo.setVisibility(View.GONE);
            dividerInappropriateVideo.setVisibility(View.GONE);

            buttonNoFace.setVisibility(View.GONE);
            dividerNoFace.setVisibility(View.GONE);
        } else {
            // The partner comes from the ChatManager singleton's current session. With no session
            // or no partner identifier, nothing is loaded and the wrong-gender option stays
            // hidden.
            final ChatInfo session = ChatManager.getInstance().session;
            if (session != null && session.userIdentifier != null) {
                // The callback goes through showWrongGenderOption, which checks that the dialog is
                // still attached before it touches any views.
                ProfileRepository.get(session.userIdentifier).load(partnerProfile -> {
                    showWrongGenderOption(DiscoverReportDialog.this, partnerProfile);
                });
            }
        }
    }

    /**
     * A null profile or any gender other than 1 or 2 leaves the option hidden, and so does a
     * dialog closed before the load completes.
     */
    public static void showWrongGenderOption(final DiscoverReportDialog dialog, final UserProfile partnerProfile) {
        // getString on a fragment that is no longer added throws, so this check must come before
        // the text is built.
        if (!dialog.isAdded()) return;
        if (partnerProfile != null && (partnerProfile.gender == 1 || partnerProfile.gender == 2)) {
            dialog.buttonWrongGender.setVisibility(View.VISIBLE);
            dialog.dividerWrongGender.setVisibility(View.VISIBLE);

            // The label from genderLabel is lowercased and then passed as the single format
            // argument of report_dialog_wrong_gender.
            String genderLabel = UserProfile.genderLabel(partnerProfile.gender).toLowerCase();
            dialog.buttonWrongGender.setText(dialog.getString(R.string.report_dialog_wrong_gender, genderLabel));
        }
    }
}
