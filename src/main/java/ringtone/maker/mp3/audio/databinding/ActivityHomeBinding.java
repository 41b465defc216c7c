/*
 * Binds the views of the activity_home layout to typed final fields so callers can reach each
 * widget without repeated lookups. Both inflate overloads inflate R.layout.activity_home and pass
 * the resulting root to bind. bind finds each required child by id in a fixed order and hands them
 * all to the private constructor. The root must be a ConstraintLayout, because bind casts it and
 * exposes it through getRoot and parentView. If any child is absent, bind stops at the first one
 * and throws a NullPointerException naming that id, so a returned binding never holds a null
 * field.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ringtone.maker.mp3.audio.BottomMenu;
import ringtone.maker.mp3.audio.R;

/**
 * Holds one reference per required child of the layout, plus the root. Every field is final and
 * set once in the constructor, so a binding never changes which views it points to. Field names
 * follow the view ids: snake_case ids become camelCase, so btn_accept_ad gives btnAcceptAd and
 * drag_handle_2 gives dragHandle2, while ids already in mixed case, such as ButtonFiles, keep
 * their spelling. Renaming an id in the layout therefore renames the field.
 */
public final class ActivityHomeBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. bind obtains it by casting the view it was
     * given, so it is the same object as parentView.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout ButtonFiles;

    @NonNull
    public final LinearLayout ButtonGallery;

    @NonNull
    public final LinearLayout ButtonMusic;

    @NonNull
    public final LinearLayout ButtonTelegram;

    @NonNull
    public final LinearLayout ButtonTikTok;

    @NonNull
    public final FloatingActionButton FAB;

    /**
     * Filled from R.id.FavoritesButton, while favoritesButton below comes from the separate id
     * favorites_button. The two fields are distinct views even though their names differ only in
     * case.
     */
    @NonNull
    public final ImageButton FavoritesButton;

    @NonNull
    public final ImageButton HomeBottomButton;

    @NonNull
    public final LinearLayout MyRingtoneLLL;

    @NonNull
    public final CheckBox NNGAllCheckBox;

    @NonNull
    public final CheckBox NNGFavoritesCheckBox;

    @NonNull
    public final LinearLayout PopularRingtone;

    @NonNull
    public final CheckBox ReminderOfAvailabilityCheckBox;

    @NonNull
    public final LinearLayout actionAudioPermission;

    @NonNull
    public final LinearLayout actionVideoPermission;

    @NonNull
    public final LinearLayout audioWaveform;

    @NonNull
    public final BottomMenu bottomMenu;

    @NonNull
    public final ImageButton btnAcceptAd;

    @NonNull
    public final LinearLayout btnCreate;

    @NonNull
    public final ImageButton buyPremiumBtn;

    @NonNull
    public final ConstraintLayout cantPopup;

    @NonNull
    public final ConstraintLayout cantSetPopup;

    @NonNull
    public final ImageButton close;

    @NonNull
    public final ConstraintLayout createDialog;

    @NonNull
    public final LinearLayout dialogW;

    @NonNull
    public final ImageView dragHandle;

    @NonNull
    public final ImageView dragHandle2;

    @NonNull
    public final LinearLayout empty;

    @NonNull
    public final LinearLayout favoriteEmpty;

    @NonNull
    public final ImageButton favoritesButton;

    @NonNull
    public final LottieAnimationView imageTL;

    @NonNull
    public final ImageView imageView3;

    /**
     * Typed as plain View, so whatever widget class carries R.id.layout is accepted without any
     * cast failure.
     */
    @NonNull
    public final View layout;

    @NonNull
    public final ConstraintLayout loading;

    @NonNull
    public final ConstraintLayout loading2;

    @NonNull
    public final ImageView oblako;

    @NonNull
    public final TextView pageName;

    /**
     * Not looked up by id: bind sets it to the root itself, so it can never be reported missing
     * and always equals rootView.
     */
    @NonNull
    public final ConstraintLayout parentView;

    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final RecyclerView recyclerFavorites;

    @NonNull
    public final RecyclerView recyclerMusic;

    @NonNull
    public final RecyclerView recyclerMusic2;

    @NonNull
    public final ConstraintLayout setRingtonePopup;

    @NonNull
    public final TextView setYour;

    @NonNull
    public final ImageButton settingsButton;

    @NonNull
    public final TextView sublabel;

    @NonNull
    public final TextView sublabel1;

    @NonNull
    public final TextView sublabel2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView txtDia;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Filled from id watchAdButton, whereas watchAddBtn comes from the separate id watch_add_btn;
     * each must exist in the layout.
     */
    @NonNull
    public final ImageButton watchAdButton;

    @NonNull
    public final ImageButton watchAddBtn;

    private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout ButtonFiles, @NonNull LinearLayout ButtonGallery,
            @NonNull LinearLayout ButtonMusic, @NonNull LinearLayout ButtonTelegram,
            @NonNull LinearLayout ButtonTikTok, @NonNull FloatingActionButton FAB,
            @NonNull ImageButton FavoritesButton, @NonNull ImageButton HomeBottomButton,
            @NonNull LinearLayout MyRingtoneLLL, @NonNull CheckBox NNGAllCheckBox,
            @NonNull CheckBox NNGFavoritesCheckBox, @NonNull LinearLayout PopularRingtone,
            @NonNull CheckBox ReminderOfAvailabilityCheckBox,
            @NonNull LinearLayout actionAudioPermission,
            @NonNull LinearLayout actionVideoPermission, @NonNull LinearLayout audioWaveform,
            @NonNull BottomMenu bottomMenu, @NonNull ImageButton btnAcceptAd,
            @NonNull LinearLayout btnCreate, @NonNull ImageButton buyPremiumBtn,
            @NonNull ConstraintLayout cantPopup, @NonNull ConstraintLayout cantSetPopup,
            @NonNull ImageButton close, @NonNull ConstraintLayout createDialog,
            @NonNull LinearLayout dialogW, @NonNull ImageView dragHandle,
            @NonNull ImageView dragHandle2, @NonNull LinearLayout empty,
            @NonNull LinearLayout favoriteEmpty, @NonNull ImageButton favoritesButton,
            @NonNull LottieAnimationView imageTL, @NonNull ImageView imageView3,
            @NonNull View layout, @NonNull ConstraintLayout loading,
            @NonNull ConstraintLayout loading2, @NonNull ImageView oblako,
            @NonNull TextView pageName, @NonNull ConstraintLayout parentView,
            @NonNull RecyclerView recycleView, @NonNull RecyclerView recycler,
            @NonNull RecyclerView recyclerFavorites, @NonNull RecyclerView recyclerMusic,
            @NonNull RecyclerView recyclerMusic2, @NonNull ConstraintLayout setRingtonePopup,
            @NonNull TextView setYour, @NonNull ImageButton settingsButton,
            @NonNull TextView sublabel, @NonNull TextView sublabel1, @NonNull TextView sublabel2,
            @NonNull TextView textView3, @NonNull TextView txtDia, @NonNull ViewPager viewPager,
            @NonNull ImageButton watchAdButton, @NonNull ImageButton watchAddBtn) {
        // Assignments mirror the parameter list one to one. Adding a view means adding a field, a
        // parameter, an assignment here, a lookup in bind and an argument in bind's constructor
        // call.
        this.rootView = rootView;
        this.ButtonFiles = ButtonFiles;
        this.ButtonGallery = ButtonGallery;
        this.ButtonMusic = ButtonMusic;
        this.ButtonTelegram = ButtonTelegram;
        this.ButtonTikTok = ButtonTikTok;
        this.FAB = FAB;
        this.FavoritesButton = FavoritesButton;
        this.HomeBottomButton = HomeBottomButton;
        this.MyRingtoneLLL = MyRingtoneLLL;
        this.NNGAllCheckBox = NNGAllCheckBox;
        this.NNGFavoritesCheckBox = NNGFavoritesCheckBox;
        this.PopularRingtone = PopularRingtone;
        this.ReminderOfAvailabilityCheckBox = ReminderOfAvailabilityCheckBox;
        this.actionAudioPermission = actionAudioPermission;
        this.actionVideoPermission = actionVideoPermission;
        this.audioWaveform = audioWaveform;
        this.bottomMenu = bottomMenu;
        this.btnAcceptAd = btnAcceptAd;
        this.btnCreate = btnCreate;
        this.buyPremiumBtn = buyPremiumBtn;
        this.cantPopup = cantPopup;
        this.cantSetPopup = cantSetPopup;
        this.close = close;
        this.createDialog = createDialog;
        this.dialogW = dialogW;
        this.dragHandle = dragHandle;
        this.dragHandle2 = dragHandle2;
        this.empty = empty;
        this.favoriteEmpty = favoriteEmpty;
        this.favoritesButton = favoritesButton;
        this.imageTL = imageTL;
        this.imageView3 = imageView3;
        this.layout = layout;
        this.loading = loading;
        this.loading2 = loading2;
        this.oblako = oblako;
        this.pageName = pageName;
        // Receives the same object as rootView, because bind passes the cast root for both
        // parameters.
        this.parentView = parentView;
        this.recycleView = recycleView;
        this.recycler = recycler;
        this.recyclerFavorites = recyclerFavorites;
        this.recyclerMusic = recyclerMusic;
        this.recyclerMusic2 = recyclerMusic2;
        this.setRingtonePopup = setRingtonePopup;
        this.setYour = setYour;
        this.settingsButton = settingsButton;
        this.sublabel = sublabel;
        this.sublabel1 = sublabel1;
        this.sublabel2 = sublabel2;
        this.textView3 = textView3;
        this.txtDia = txtDia;
        this.viewPager = viewPager;
        this.watchAdButton = watchAdButton;
        this.watchAddBtn = watchAddBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind received; every other field was found by
        // searching below it.
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment. With a null parent, LayoutInflater ignores
        // the layout_ attributes of the root element, so the root has no layout params until
        // something adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the given parent but with attach set to false, so the parent can supply
        // layout params for the root without LayoutInflater adding it. The add happens below only
        // when asked, and the returned view is the layout's root, not the parent.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        // The @Nullable parameter only allows null together with false.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws if the inflated tree lacks any required id, so a layout change that drops a
        // view fails here at inflation time rather than later when the field is used.
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends the lookup
        // and is reported by its resource name.
        int id;
        // Labelled block: each failed lookup breaks out of it and skips the return, so the code
        // after the block runs only on failure, with id still holding the id that was not found.
        // For example, if both ButtonMusic and FAB were missing, ButtonMusic would be reported,
        // because it is checked first and the FAB lookup never runs.
        missingId: {
            // id is assigned before each lookup rather than passed inline, because the failure
            // path reads it after the break to name the missing view.
            id = R.id.ButtonFiles;
            // findChildViewById is generic, so its result is cast to the declared type at this
            // assignment. A view with this id but an unrelated class throws ClassCastException
            // instead of producing null and the missing-id message.
            LinearLayout ButtonFiles = ViewBindings.findChildViewById(rootView, id);
            if (ButtonFiles == null) {
                break missingId;
            }

            id = R.id.ButtonGallery;
            LinearLayout ButtonGallery = ViewBindings.findChildViewById(rootView, id);
            if (ButtonGallery == null) {
                break missingId;
            }

            id = R.id.ButtonMusic;
            LinearLayout ButtonMusic = ViewBindings.findChildViewById(rootView, id);
            if (ButtonMusic == null) {
                break missingId;
            }

            id = R.id.ButtonTelegram;
            LinearLayout ButtonTelegram = ViewBindings.findChildViewById(rootView, id);
            if (ButtonTelegram == null) {
                break missingId;
            }

            id = R.id.ButtonTikTok;
            LinearLayout ButtonTikTok = ViewBindings.findChildViewById(rootView, id);
            if (ButtonTikTok == null) {
                break missingId;
            }

            id = R.id.FAB;
            FloatingActionButton FAB = ViewBindings.findChildViewById(rootView, id);
            if (FAB == null) {
                break missingId;
            }

            id = R.id.FavoritesButton;
            ImageButton FavoritesButton = ViewBindings.findChildViewById(rootView, id);
            if (FavoritesButton == null) {
                break missingId;
            }

            id = R.id.HomeBottomButton;
            ImageButton HomeBottomButton = ViewBindings.findChildViewById(rootView, id);
            if (HomeBottomButton == null) {
                break missingId;
            }

            id = R.id.MyRingtoneLLL;
            LinearLayout MyRingtoneLLL = ViewBindings.findChildViewById(rootView, id);
            if (MyRingtoneLLL == null) {
                break missingId;
            }

            id = R.id.NNGAllCheckBox;
            CheckBox NNGAllCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (NNGAllCheckBox == null) {
                break missingId;
            }

            id = R.id.NNGFavoritesCheckBox;
            CheckBox NNGFavoritesCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (NNGFavoritesCheckBox == null) {
                break missingId;
            }

            id = R.id.PopularRingtone;
            LinearLayout PopularRingtone = ViewBindings.findChildViewById(rootView, id);
            if (PopularRingtone == null) {
                break missingId;
            }

            id = R.id.ReminderOfAvailabilityCheckBox;
            CheckBox ReminderOfAvailabilityCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (ReminderOfAvailabilityCheckBox == null) {
                break missingId;
            }

            id = R.id.actionAudioPermission;
            LinearLayout actionAudioPermission = ViewBindings.findChildViewById(rootView, id);
            if (actionAudioPermission == null) {
                break missingId;
            }

            id = R.id.actionVideoPermission;
            LinearLayout actionVideoPermission = ViewBindings.findChildViewById(rootView, id);
            if (actionVideoPermission == null) {
                break missingId;
            }

            id = R.id.audioWaveform;
            LinearLayout audioWaveform = ViewBindings.findChildViewById(rootView, id);
            if (audioWaveform == null) {
                break missingId;
            }

            // BottomMenu is the app's own view class imported above, so this lookup succeeds only
            // if the view with id bottomMenu is an instance of it.
            id = R.id.bottomMenu;
            BottomMenu bottomMenu = ViewBindings.findChildViewById(rootView, id);
            if (bottomMenu == null) {
                break missingId;
            }

            id = R.id.btn_accept_ad;
            ImageButton btnAcceptAd = ViewBindings.findChildViewById(rootView, id);
            if (btnAcceptAd == null) {
                break missingId;
            }

            id = R.id.btn_Create;
            LinearLayout btnCreate = ViewBindings.findChildViewById(rootView, id);
            if (btnCreate == null) {
                break missingId;
            }

            id = R.id.buy_premium_btn;
            ImageButton buyPremiumBtn = ViewBindings.findChildViewById(rootView, id);
            if (buyPremiumBtn == null) {
                break missingId;
            }

            id = R.id.cantPopup;
            ConstraintLayout cantPopup = ViewBindings.findChildViewById(rootView, id);
            if (cantPopup == null) {
                break missingId;
            }

            id = R.id.cant_set_popup;
            ConstraintLayout cantSetPopup = ViewBindings.findChildViewById(rootView, id);
            if (cantSetPopup == null) {
                break missingId;
            }

            id = R.id.close;
            ImageButton close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.create_dialog;
            ConstraintLayout createDialog = ViewBindings.findChildViewById(rootView, id);
            if (createDialog == null) {
                break missingId;
            }

            id = R.id.dialogW;
            LinearLayout dialogW = ViewBindings.findChildViewById(rootView, id);
            if (dialogW == null) {
                break missingId;
            }

            id = R.id.drag_handle;
            ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.drag_handle_2;
            ImageView dragHandle2 = ViewBindings.findChildViewById(rootView, id);
            if (dragHandle2 == null) {
                break missingId;
            }

            id = R.id.empty;
            LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.favorite_empty;
            LinearLayout favoriteEmpty = ViewBindings.findChildViewById(rootView, id);
            if (favoriteEmpty == null) {
                break missingId;
            }

            // Uses a different id from FavoritesButton, checked earlier; both lookups must
            // succeed.
            id = R.id.favorites_button;
            ImageButton favoritesButton = ViewBindings.findChildViewById(rootView, id);
            if (favoritesButton == null) {
                break missingId;
            }

            id = R.id.imageTL;
            LottieAnimationView imageTL = ViewBindings.findChildViewById(rootView, id);
            if (imageTL == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            // Declared as View, so this lookup can fail only because the view is absent, never
            // because of a class mismatch.
            id = R.id.layout;
            View layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.loading;
            ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.loading2;
            ConstraintLayout loading2 = ViewBindings.findChildViewById(rootView, id);
            if (loading2 == null) {
                break missingId;
            }

            id = R.id.oblako;
            ImageView oblako = ViewBindings.findChildViewById(rootView, id);
            if (oblako == null) {
                break missingId;
            }

            id = R.id.pageName;
            TextView pageName = ViewBindings.findChildViewById(rootView, id);
            if (pageName == null) {
                break missingId;
            }

            // Take the root view and cast it to the known generated parent view type.
            ConstraintLayout parentView = (ConstraintLayout) rootView;

            // Five RecyclerView lookups follow under ids that differ by a letter or a suffix:
            // recycleView, recycler, recyclerFavorites, recyclerMusic and recyclerMusic2. Each is
            // a separate view, and a misspelled id in the layout shows up here as a missing-id
            // exception.
            id = R.id.recycleView;
            RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.recyclerFavorites;
            RecyclerView recyclerFavorites = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFavorites == null) {
                break missingId;
            }

            id = R.id.recyclerMusic;
            RecyclerView recyclerMusic = ViewBindings.findChildViewById(rootView, id);
            if (recyclerMusic == null) {
                break missingId;
            }

            id = R.id.recyclerMusic2;
            RecyclerView recyclerMusic2 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerMusic2 == null) {
                break missingId;
            }

            id = R.id.set_ringtone_popup;
            ConstraintLayout setRingtonePopup = ViewBindings.findChildViewById(rootView, id);
            if (setRingtonePopup == null) {
                break missingId;
            }

            id = R.id.set_your;
            TextView setYour = ViewBindings.findChildViewById(rootView, id);
            if (setYour == null) {
                break missingId;
            }

            id = R.id.settings_button;
            ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.sublabel;
            TextView sublabel = ViewBindings.findChildViewById(rootView, id);
            if (sublabel == null) {
                break missingId;
            }

            id = R.id.sublabel_1;
            TextView sublabel1 = ViewBindings.findChildViewById(rootView, id);
            if (sublabel1 == null) {
                break missingId;
            }

            id = R.id.sublabel_2;
            TextView sublabel2 = ViewBindings.findChildViewById(rootView, id);
            if (sublabel2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.txt_dia;
            TextView txtDia = ViewBindings.findChildViewById(rootView, id);
            if (txtDia == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.watchAdButton;
            ImageButton watchAdButton = ViewBindings.findChildViewById(rootView, id);
            if (watchAdButton == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every lookup in the block has found its
            // view.
            id = R.id.watch_add_btn;
            ImageButton watchAddBtn = ViewBindings.findChildViewById(rootView, id);
            if (watchAddBtn == null) {
                break missingId;
            }

            // The root is cast again here for the rootView parameter, which is why rootView and
            // parentView end up as the same object. Arguments are positional, and many neighbours
            // share a type, such as the run of LinearLayouts at the start. Swapping two of them
            // would still compile but wire the wrong view to a field, so the order must match the
            // constructor exactly.
            return new ActivityHomeBinding((ConstraintLayout) rootView, ButtonFiles, ButtonGallery,
                    ButtonMusic, ButtonTelegram, ButtonTikTok, FAB, FavoritesButton,
                    HomeBottomButton, MyRingtoneLLL, NNGAllCheckBox, NNGFavoritesCheckBox,
                    PopularRingtone, ReminderOfAvailabilityCheckBox, actionAudioPermission,
                    actionVideoPermission, audioWaveform, bottomMenu, btnAcceptAd, btnCreate,
                    buyPremiumBtn, cantPopup, cantSetPopup, close, createDialog, dialogW,
                    dragHandle, dragHandle2, empty, favoriteEmpty, favoritesButton, imageTL,
                    imageView3, layout, loading, loading2, oblako, pageName, parentView,
                    recycleView, recycler, recyclerFavorites, recyclerMusic, recyclerMusic2,
                    setRingtonePopup, setYour, settingsButton, sublabel, sublabel1, sublabel2,
                    textView3, txtDia, viewPager, watchAdButton, watchAddBtn);
        }
        // Reached only after a break, with id holding the failed lookup. getResourceName returns
        // the full name in package:type/entry form, so a missing ButtonMusic yields a message
        // ending in :id/ButtonMusic. If the id itself is not in the resources, it throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps bind's @NonNull return true, and both inflate
        // overloads pass this same exception on to their callers.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
