/*
 * Lets the user set discover filters for countries, ages, genders, distance and chat types, start
 * a chat, and see the online count and up to six avatars. filters is the ClientRegistry client
 * object taken in onCreate, so dialog changes edit that shared object directly. Each read-only
 * field opens a dialog or activity on click or focus; each dialog is created once, seeded from
 * filters before every show, and writes back through its listener, which refreshes that field's
 * text. Fields refresh in onResume, and EventBus UI update events refresh avatars and field
 * visibility while the fragment is started.
 */
package com.galvilio.globalis.fragments;

import app.toast.StyledToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvilio.globalis.activities.CountryFilterActivity;
import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.globalis.activities.PremiumActivity;
import com.galvilio.globalis.dialogs.DiscoverFilterAgesDialog;
import com.galvilio.globalis.dialogs.DiscoverFilterChatTypesDialog;
import com.galvilio.globalis.dialogs.DiscoverFilterDistanceDialog;
import com.galvilio.globalis.dialogs.DiscoverFilterGendersDialog;
import com.galvilio.globalis.dialogs.SimpleDialog;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import common.AccountAvatar;

import app.chat.ClientRegistry;
import app.chat.SubscriptionConfig;
import app.chat.UserCredentials;

import app.model.CountryFilter;
import app.profile.DiscoverFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.ThreadMode;

import events.UIUpdateEvent;

import setup.AppPrefs;

public class DiscoverFragment extends Fragment {
    // Input fields
    @BindView(R.id.agesInput)
    TextInputLayout agesInput;
    @BindView(R.id.agesInputEdit)
    TextInputEditText agesInputEdit;
    @BindView(R.id.chatTypesInputEdit)
    TextInputEditText chatTypesInputEdit;
    @BindView(R.id.countriesInput)
    TextInputLayout countriesInput;
    @BindView(R.id.countriesInputEdit)
    TextInputEditText countriesInputEdit;
    @BindView(R.id.gendersInput)
    TextInputLayout gendersInput;
    @BindView(R.id.gendersInputEdit)
    TextInputEditText gendersInputEdit;
    @BindView(R.id.distanceInput)
    TextInputLayout distanceInput;
    @BindView(R.id.distanceInputEdit)
    TextInputEditText distanceInputEdit;

    // Avatars
    @BindView(R.id.avatarsContainer)
    LinearLayout avatarsContainer;

    // Buttons
    @BindView(R.id.buttonStartChat)
    Button buttonStartChat;

    // Dialogs
    public DiscoverFilterAgesDialog agesDialog;
    /**
     * Each dialog is created on first use and reused; its listener is set only then and reads back
     * from the same instance.
     */
    public DiscoverFilterDistanceDialog distanceDialog;
    public DiscoverFilterChatTypesDialog chatTypesDialog;
    public DiscoverFilterGendersDialog gendersDialog;

    // Initialization
    public DiscoverFilter filters;

    /**
     * filters becomes the very object startChat reads through ClientRegistry.instance.client, so
     * the chat type choice made here decides what startChat allows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Share the filters of the client
        filters = ClientRegistry.instance.client;
    }

    /**
     * A null key listener stops typing into the fields while they still take clicks and focus,
     * which open the dialogs instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate
        View view = inflater.inflate(R.layout.discover_fragment, container, false);

        // Bind views
        ButterKnife.bind(this, view);

        // Disable editing on fields
        agesInputEdit.setKeyListener(null);
        gendersInputEdit.setKeyListener(null);
        distanceInputEdit.setKeyListener(null);
        countriesInputEdit.setKeyListener(null);
        chatTypesInputEdit.setKeyListener(null);

        return view;
    }

    // Display
    @Override
    public void onResume() {
        // Every summary is rebuilt on resume, so changes made while another screen was on top
        // appear when the user comes back.
        super.onResume();

        // Update input fields
        updateAvatars();
        updateInputVisibility();
        updateCountriesText();
        updateDistanceText();
        updateAgesText();
        updateGendersText();
        updateChatTypesText();
    }

    // Events
    @Override
    public void onStart() {
        // Registered only between onStart and onStop; registering twice without unregistering
        // makes EventBus throw, so the two calls must stay paired.
        super.onStart();

        // Register with event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregister events
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Runs on the main thread because it touches views; it refreshes avatars and visibility but
     * not the filter texts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdateEvent(UIUpdateEvent event) {
        updateAvatars();
        updateInputVisibility();
    }

    // Input fields
    public void updateInputVisibility() {
        // Make text fields visible based on subscription
        SubscriptionConfig.Filters f = SubscriptionConfig.getInstance().filters;

        // Only these four layouts are toggled; the chat type field is never hidden here.
        countriesInput.setVisibility(f.isAllowed("countries")
            ? View.VISIBLE
            : View.GONE
        );
        agesInput.setVisibility(f.isAllowed("ages")
            ? View.VISIBLE
            : View.GONE
        );
        distanceInput.setVisibility(f.isAllowed("distance")
            ? View.VISIBLE
            : View.GONE
        );
        gendersInput.setVisibility(f.isAllowed("genders")
            ? View.VISIBLE
            : View.GONE
        );
    }

    private void updateCountriesText() {
        // A disallowed filter clears the field whatever countries are stored.
        if (!UserCredentials.allowFilter("countries", null)) {
            countriesInputEdit.setText(null);
        } else {
            int forcedCountries = 0;
            int blockedCountries = 0;

            // Calculate blocked and forced countries
            List<String> forcedCountryNames = new ArrayList<>();
            List<String> blockedCountryNames = new ArrayList<>();
            // A country can be both blocked and forced and is then counted in both lists.
            for (CountryFilter country : filters.countries) {
                // A locale with an empty language gives the country's display name in the default
                // locale.
                Locale locale = new Locale("", country.countryCode);
                if (country.blocked) {
                    blockedCountries += 1;
                    blockedCountryNames.add(locale.getDisplayCountry());
                }
                if (country.forced) {
                    forcedCountries += 1;
                    forcedCountryNames.add(locale.getDisplayCountry());
                }
            }

            // Build text
            if (forcedCountries > 0 && blockedCountries > 0) {
                // With both kinds present only counts are shown, for example 1 forced and 2
                // blocked gives the combined string with 1 and 2.
                countriesInputEdit.setText(getString(R.string.filter_countries_forced_blocked, forcedCountries, blockedCountries));
            } else if (forcedCountries > 0) {
                // Join the names if there are at most 2 forced countries
                String countryNamesList;
                // Up to two forced countries are named, two of them joined by a comma; three or
                // more show only the count, e.g. the forced string with 3.
                if (forcedCountries <= 2) {
                    countryNamesList = TextUtils.join(", ", forcedCountryNames);
                } else {
                    countryNamesList = getString(R.string.filter_countries_forced, forcedCountries);
                }

                // Update the input field
                countriesInputEdit.setText(countryNamesList);
            } else if (blockedCountries > 0) {
                // Blocked countries alone are shown only as a count.
                countriesInputEdit.setText(getString(R.string.filter_countries_blocked, blockedCountries));
            } else {
                countriesInputEdit.setText(null);
            }
        }
    }

    public void updateAgesText() {
        // Set the text
        String text;
        // 18 and 99 count as no bound, as does null, so 18 to 99 clears the field; min 20 with max
        // null gives the range string with 20 and 99. The allowed check runs only when a bound is
        // set.
        if (
            // No filter
            (filters.minAge == null || filters.minAge == 18)
            &&
            (filters.maxAge == null || filters.maxAge == 99)
        ) {
            text = null;
        } else {
            // Filter is allowed
            if (UserCredentials.allowFilter("ages", null)) {
                // Apply filter
                text = getString(
                    R.string.filter_ages_to,
                    (filters.minAge != null ? filters.minAge : (byte) 18),
                    (filters.maxAge != null ? filters.maxAge : (byte) 99)
                );
            } else /* Filter is not allowed */{
                // Display nothing
                text = null;
            }
        }
        agesInputEdit.setText(text);
    }

    public void updateGendersText() {
        // Build list of genders
        List<String> genderNames = new ArrayList<>();
        // Unknown gender values map to the unknown label; the order follows filters.genders.
        for (String gender : filters.genders) {
            // Get name of this gender
            String name;
            switch (gender) {
                case "male":
                    name = getString(R.string.profile_gender_male);
                    break;
                case "female":
                    name = getString(R.string.profile_gender_female);
                    break;
                case "neutral":
                    name = getString(R.string.profile_gender_neutral);
                    break;
                default:
                    name = getString(R.string.profile_gender_unknown);
            }

            genderNames.add(name);
        }

        // Only show genders if this filter is allowed
        String summary;
        // An empty selection or a disallowed filter clears the field.
        if (
            genderNames.size() > 0
            &&
            UserCredentials.allowFilter("genders", null)
        ) {
            summary = TextUtils.join(", ", genderNames);
        } else {
            summary = null;
        }

        // Update the input
        gendersInputEdit.setText(summary);
    }

    public void updateDistanceText() {
        // Build distance summary
        String text;
        if (getContext() != null) {
            // A distance of 0 or less is passed as null; if formatDistance returns null the field
            // is cleared below.
            text = DiscoverFilterDistanceDialog.formatDistance(getContext(),
                filters.distance > 0
                ? filters.distance
                : null,
            false);
        } else {
            text = null;
        }

        if (text != null && UserCredentials.allowFilter("distance", null)) {
            // Update distance summary
            distanceInputEdit.setText(text);
        } else {
            // Display nothing
            distanceInputEdit.setText(null);
        }
    }

    public void updateChatTypesText() {
        // Build list of types
        List<String> types = new ArrayList<>();
        // Video is listed before text; with neither selected the field is cleared.
        if (filters.video) {
            types.add(getString(R.string.chat_video));
        }
        if (filters.text) {
            types.add(getString(R.string.chat_text));
        }

        // Show all
        chatTypesInputEdit.setText(types.size() > 0 ? TextUtils.join(", ", types) : null);
    }

    // Interactions
    @OnClick
    public void startChat() {
        // Check chat types
        ClientRegistry registry = ClientRegistry.instance;
        // With no chat type selected only a hint is shown and nothing else happens; the check
        // reads the registry client, which is the same object as filters.
        if (!registry.client.video && !registry.client.text) {
            if (getContext() != null) {
                new StyledToast(
                    Toast.LENGTH_LONG,
                    R.style.Toast_Info, getContext(),
                    getContext().getString(R.string.discover_select_chat_types)
                ).showToast();
            }
            return;
        }

        // requireNonNull throws when detached, and the cast expects the host to be HomeActivity.
        HomeActivity activity = Objects.requireNonNull((HomeActivity)getActivity());

        // Check when the community guidelines reminder was last shown
        SharedPreferences prefs = getActivity().getSharedPreferences(AppPrefs.PREFS_NAME, Activity.MODE_PRIVATE);
        // -1 means the reminder has never been confirmed.
        long lastCommunityGuidelinesReminder = prefs.getLong("lastCommunityGuidelinesReminder", -1L);
        long now = System.currentTimeMillis();

        // Days since the last reminder
        Long communityGuidelinesDaysAgo = null;
        if (lastCommunityGuidelinesReminder > -1) {
            // DAYS.convert truncates: 7 days and 23 hours gives 7, which still skips the reminder,
            // so it reappears only once a full 8 days have passed since the stored time.
            communityGuidelinesDaysAgo = TimeUnit.DAYS.convert(now - lastCommunityGuidelinesReminder, TimeUnit.MILLISECONDS);
        }

        // Reminder shown within the last week?
        if (communityGuidelinesDaysAgo != null && communityGuidelinesDaysAgo <= 7) {
            // Continue to the chat
            activity.requestMediaPermissions(registry.client.video);
        } else /* > 7 days */ {
            // Show "read community guidelines" dialog
            String title = getString(R.string.action_community_guidelines),
                message = getString(R.string.dialog_guidelines_reminder);
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("text", message);
            SimpleDialog dialog = new SimpleDialog();
            dialog.setArguments(args);
            // The stored time is that of this click, and it is written only when the dialog runs
            // confirmAction; otherwise it stays unchanged and the reminder shows on the next
            // start.
            dialog.confirmAction = () -> {
                // Update timestamp in preferences
                prefs
                    .edit().putLong("lastCommunityGuidelinesReminder", now).apply();

                // Continue chat flow
                activity.requestMediaPermissions(registry.client.video);
            };
            // Shown in the child fragment manager so the dialog belongs to this fragment.
            dialog.show(getChildFragmentManager());
        }
    }

    public void updateAvatars() {
        ClientRegistry registry = ClientRegistry.instance;

        // Update number of online users in the action bar
        HomeActivity activity = (HomeActivity)getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            // Build session head count display string
            String onlineText;
            // A count of 1 picks the singular string, 5 picks the plural with 5; 0 or less clears
            // the subtitle.
            if (registry.count > 0) {
                onlineText = getString(
                    registry.count == 1
                        ? R.string.online_sessions_single
                        : R.string.online_sessions,
                    registry.count
                );
            } else {
                onlineText = null;
            }

            // Update text
            activity.getSupportActionBar().setSubtitle(onlineText);
        }

        // Show up to 6 avatars
        List<AccountAvatar> eligibleAvatars = registry.pending;
        // No button beyond the sixth is made, even if more avatars are pending.
        int MAX_DISPLAYED_AVATARS = 6;
        // 60 dp in pixels, rounded: at density 2.0 this is 120 px.
        int avatarSize = Math.round(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            60,
            getResources().getDisplayMetrics()
        ));

        TypedValue rippleArea = new TypedValue();
        Context context = getContext();
        Objects.requireNonNull(context);
        // The borderless ripple background is resolved from the theme once and used for each new
        // button.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, rippleArea, true);

        // Image options for the avatars
        RequestOptions options = new RequestOptions()
            .circleCrop()
            .dontAnimate()
            .disallowHardwareConfig();
        // Each slot's button is made once and reused; later calls only change image, tag,
        // description and enabled state.
        for (int currentAvatarIndex = 0; currentAvatarIndex < MAX_DISPLAYED_AVATARS; currentAvatarIndex++) {
            // getChildAt returns null past the last child, which marks a slot not yet created; the
            // cast expects only ImageButtons in the container.
            ImageButton currentAvatarImageButton = (ImageButton)avatarsContainer.getChildAt(currentAvatarIndex);

            // Not yet there?
            if (currentAvatarImageButton == null) {
                // Create avatars
                currentAvatarImageButton = new ImageButton(getContext());
                // Customize button design
                currentAvatarImageButton.setBackgroundResource(rippleArea.resourceId);
                // Set default image
                currentAvatarImageButton.setImageResource(R.drawable.icon_account_circle_colored);
                currentAvatarImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                currentAvatarImageButton.setPadding(0, 0, 0, 0);
                // Disable until an avatar is set
                currentAvatarImageButton.setEnabled(false);

                // Add ripple click effect
                currentAvatarImageButton.setOnClickListener(v -> startChat());

                // Set size
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, ViewGroup.LayoutParams.MATCH_PARENT);
                // Negative margin for all but the first
                if (currentAvatarIndex >= 1) {
                    // A -18 dp left margin makes each avatar overlap the previous one.
                    params.setMargins(Math.round(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        -18,
                        getResources().getDisplayMetrics()
                    )), 0, 0, 0);
                }

                // Add to container
                avatarsContainer.addView(currentAvatarImageButton, params);
            }

            // Get avatar
            AccountAvatar currentAvatarInfo;
            // Slots past the end of the list get no avatar and fall back to the default image
            // below.
            if (eligibleAvatars.size() > currentAvatarIndex) {
                currentAvatarInfo = eligibleAvatars.get(currentAvatarIndex);
            } else {
                currentAvatarInfo = null;
            }

            // Has avatar?
            if (currentAvatarInfo != null && currentAvatarInfo.url != null) {
                // First time avatar has been set here or changed?
                if (currentAvatarImageButton.getTag() == null || !currentAvatarImageButton.getTag().equals(currentAvatarInfo.id)) {
                    // Remember avatar
                    currentAvatarImageButton.setTag(currentAvatarInfo.id);
                    // The tag holds the shown avatar's id; the image is reloaded only when the id
                    // in this slot changes, and an avatar without a url is treated as none.
                    currentAvatarImageButton.setContentDescription(currentAvatarInfo.description);
                    currentAvatarImageButton.setEnabled(true);

                    // Load image URL
                    Glide
                        .with(this)
                        .load(currentAvatarInfo.url)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(options)
                        .into(currentAvatarImageButton);
                }
            } else /* Currently no avatar */{
                // Had an avatar earlier?
                if (currentAvatarImageButton.getTag() != null) {
                    // Reset to the default image
                    RequestManager requestManager = Glide.with(this);
                    // Loading the default through Glide rather than setting it directly lets Glide
                    // replace any request still pending for this button.
                    Integer defaultImage = R.drawable.icon_account_circle_colored;
                    RequestBuilder<Drawable> builder = requestManager.load(defaultImage);
                    builder.into(currentAvatarImageButton);
                    currentAvatarImageButton.setEnabled(false);
                    // Clearing the tag marks the slot as empty, so the next call skips this reset.
                    currentAvatarImageButton.setTag(null);
                    currentAvatarImageButton.setContentDescription(null);
                }
            }
        }
    }

    // Events
    @OnClick
    public void countriesEditClick() {
        // Open dialog
        startActivity(new Intent(getContext(), CountryFilterActivity.class));
    }

    /**
     * Focus opens the same screen as a click, but only while the fragment is resumed.
     */
    @OnFocusChange
    public void countriesEditFocus(boolean focus) {
        // Create dialog on focus
        if (focus && isResumed()) {
            countriesEditClick();
        }
    }

    @OnClick
    public void agesEditClick() {
        // Check if the filter is allowed
        if (UserCredentials.allowFilter("ages", () -> {
            // Open premium page from dialog action
            openPremium(this);
        })) {
            // If dialog does not exist yet
            if (agesDialog == null) {
                // Create dialog
                agesDialog = new DiscoverFilterAgesDialog();
                // Writes the dialog's bounds back into the shared filters and refreshes the text.
                agesDialog.listener = () -> {
                    // Keep track of min age
                    filters.minAge = agesDialog.getMinAge();
                    filters.maxAge = agesDialog.getMaxAge();

                    // Update age fields
                    updateAgesText();
                };
            }

            // Set age range before showing
            agesDialog.setMinAge(filters.minAge);
            // The dialog is seeded from filters before each show, so it reflects changes made
            // elsewhere.
            agesDialog.setMaxAge(filters.maxAge);

            // Show dialog
            agesDialog.show(getChildFragmentManager());
        }
    }

    @OnFocusChange
    public void agesEditFocus(boolean focus) {
        // Create dialog on focus
        if (focus && isResumed()) {
            agesEditClick();
        }
    }

    /**
     * Used as the allowFilter callback when a filter is not allowed.
     */
    public static void openPremium(DiscoverFragment fragment) {
        fragment.startActivity(new Intent(fragment.getContext(), PremiumActivity.class));
    }

    @OnClick
    public void genderEditClick() {
        // Check if the filter is allowed
        if (UserCredentials.allowFilter("genders", () -> openPremium(this))) {
            // If dialog does not exist yet
            if (gendersDialog == null) {
                // Create dialog
                gendersDialog = new DiscoverFilterGendersDialog();
                // Replaces the stored genders with the elements of the dialog selection.
                gendersDialog.listener = () -> {
                    // Keep track of selection
                    filters.genders.clear();
                    filters.genders.addAll(gendersDialog.selected);

                    // Update summary
                    updateGendersText();
                };
            }

            // Select genders before showing dialog
            gendersDialog.selected.clear();
            // The dialog's selection is reset to the stored genders each time, so earlier changes
            // in the dialog do not carry over.
            gendersDialog.selected.addAll(filters.genders);

            // Show dialog
            gendersDialog.show(getChildFragmentManager());
        }
    }

    @OnFocusChange
    public void gendersEditFocus(boolean focus) {
        // Create dialog on focus
        if (focus && isResumed()) {
            genderEditClick();
        }
    }

    @OnClick
    public void distanceEditClick() {
        // Check if the filter is allowed
        if (UserCredentials.allowFilter("distance", () -> openPremium(this))) {
            // If dialog does not exist yet
            if (distanceDialog == null) {
                // Create dialog
                distanceDialog = new DiscoverFilterDistanceDialog();
                // Stored distance 0 means no limit; it is handed to the dialog as null and read
                // back with getDistance.
                distanceDialog.listener = () -> {
                    // Keep track of distance
                    filters.distance = distanceDialog.getDistance();

                    // Update distance summary
                    updateDistanceText();
                };
            }

            // Set distance before showing
            distanceDialog.selected = (filters.distance != 0
                ? filters.distance
                : null
            );

            // Show dialog
            distanceDialog.show(getChildFragmentManager());
        }
    }

    @OnFocusChange
    public void distanceEditFocus(boolean focus) {
        // Create dialog on focus
        if (focus && isResumed()) {
            distanceEditClick();
        }
    }

    @OnClick
    public void chatTypesEditClick() {
        // If dialog does not exist yet
        if (chatTypesDialog == null) {
            // Create dialog
            chatTypesDialog = new DiscoverFilterChatTypesDialog();
            // Chat types need no allowFilter check; selected holds the strings video and text.
            chatTypesDialog.listener = () -> {
                // Keep track of filters
                filters.video = chatTypesDialog.selected.contains("video");
                filters.text = chatTypesDialog.selected.contains("text");

                // Update summary
                updateChatTypesText();
            };
        }

        // Select types before showing dialog
        chatTypesDialog.selected.clear();
        // Seeded from the two flags each time, video before text.
        if (filters.video) {
            chatTypesDialog.selected.add("video");
        }
        if (filters.text) {
            chatTypesDialog.selected.add("text");
        }

        // Show dialog
        chatTypesDialog.show(getChildFragmentManager());
    }

    @OnFocusChange
    public void chatTypesEditFocus(boolean focus) {
        // Create dialog on focus
        if (focus && isResumed()) {
            chatTypesEditClick();
        }
    }
}
