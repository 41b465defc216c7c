/*
 * Collects typed references to the main screen's root and its named views into one final object,
 * and bind is the only code that builds it. Both inflate methods hand their inflated root to bind.
 * bind walks the ids in a fixed order, keeps in id the one it is looking up, and throws naming
 * that id as soon as a view is absent. One field takes no lookup and is filled by casting the
 * root, so the binding holds the root object twice, under getRoot and under parentView.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ringtone.maker.mp3.audio.R;

/**
 * Typed references for R.layout.activity_main: the pager with its tab bar, the create button and
 * its import dialog, and the set-ringtone popup. parentView is the root itself.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private; the same object is also exposed through the public parentView field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout btnCreate;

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
  public final ImageButton buyPremiumBtn;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ConstraintLayout createDialog;

  /**
   * It is the same object as rootView, so a change made through parentView, such as its
   * visibility, also shows on the view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final ConstraintLayout setRingtonePopup;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageButton watchAddBtn;

  /**
   * Reached only from bind, after every lookup has passed. The order must match bind's call
   * exactly, because many arguments share a type: six are LinearLayout and three are ImageButton,
   * so a swap would compile silently.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout btnCreate,
      @NonNull LinearLayout ButtonFiles, @NonNull LinearLayout ButtonGallery,
      @NonNull LinearLayout ButtonMusic, @NonNull LinearLayout ButtonTelegram,
      @NonNull LinearLayout ButtonTikTok, @NonNull ImageButton buyPremiumBtn,
      @NonNull ImageButton close, @NonNull ConstraintLayout createDialog,
      @NonNull ConstraintLayout parentView, @NonNull ConstraintLayout setRingtonePopup,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull ImageButton watchAddBtn) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnCreate = btnCreate;
    this.ButtonFiles = ButtonFiles;
    this.ButtonGallery = ButtonGallery;
    this.ButtonMusic = ButtonMusic;
    this.ButtonTelegram = ButtonTelegram;
    this.ButtonTikTok = ButtonTikTok;
    this.buyPremiumBtn = buyPremiumBtn;
    this.close = close;
    this.createDialog = createDialog;
    this.parentView = parentView;
    this.setRingtonePopup = setRingtonePopup;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.watchAddBtn = watchAddBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes produce no layout params, and the view is
   * returned unattached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only to build the root's layout params; attach is always false so the
   * root itself returns. attachToParent true needs a non-null parent, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view, and ClassCastException if the
   * root is not a ConstraintLayout.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that, after a break, it names the lookup that failed.
    // That is why every step assigns it first.
    int id;
    // Any break jumps past the return to the throw below, so the first absent id in this order is
    // the one reported.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_Create;
      LinearLayout btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.ButtonFiles;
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

      id = R.id.buy_premium_btn;
      ImageButton buyPremiumBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyPremiumBtn == null) {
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

      // No lookup here: findChildViewById searches among rootView's children, so the root's own id
      // would not match. Because this cast comes before set_ringtone_popup is checked, a wrong
      // root type throws ClassCastException even if later children are also missing.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.set_ringtone_popup;
      ConstraintLayout setRingtonePopup = ViewBindings.findChildViewById(rootView, id);
      if (setRingtonePopup == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.watch_add_btn;
      ImageButton watchAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (watchAddBtn == null) {
        break missingId;
      }

      // The root is cast a second time; by now the earlier cast has already succeeded on the same
      // object.
      return new ActivityMainBinding((ConstraintLayout) rootView, appBarLayout, btnCreate,
          ButtonFiles, ButtonGallery, ButtonMusic, ButtonTelegram, ButtonTikTok, buyPremiumBtn,
          close, createDialog, parentView, setRingtonePopup, tabLayout, viewPager, watchAddBtn);
    }
    // The entry comes back with package and type, such as ringtone.maker.mp3.audio:id/tab_layout
    // when the tab bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
