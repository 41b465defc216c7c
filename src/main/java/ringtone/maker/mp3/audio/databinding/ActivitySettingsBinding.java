/*
 * Wraps the settings layout in one final object of typed view references, filled by bind only when
 * every expected child exists. The inflate methods create the view tree and pass its root to bind.
 * bind looks up each id in a fixed order, and the first miss ends the search with a
 * NullPointerException naming that id. The root stays private and is returned by getRoot.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;

/**
 * Typed references for R.layout.activity_settings, the settings list of both versions. Account is
 * used only by the newer SettingsActivity.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Private and typed by the cast in bind, so any binding that exists has a ConstraintLayout root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout Account;

  @NonNull
  public final TextView buildText;

  @NonNull
  public final ImageView ButtonBack;

  /**
   * Typed as plain View, so a widget of any type with this id satisfies the lookup. Every other
   * field here would throw ClassCastException in bind if its id sat on a different widget type.
   */
  @NonNull
  public final View DividerManageData;

  @NonNull
  public final LinearLayout ManageData;

  @NonNull
  public final LinearLayout Premium;

  @NonNull
  public final TextView premiumTitle;

  @NonNull
  public final LinearLayout PrivacyPolicy;

  @NonNull
  public final LinearLayout RateUs;

  @NonNull
  public final LinearLayout Support;

  @NonNull
  public final LinearLayout TermsUse;

  @NonNull
  public final TextView versionText;

  /**
   * Private; bind calls it only after all twelve lookups succeed. Eight arguments are
   * LinearLayout, so their order must match bind's call, or rows such as RateUs and Support would
   * bind to each other's views without a compile error.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout Account,
      @NonNull TextView buildText, @NonNull ImageView ButtonBack, @NonNull View DividerManageData,
      @NonNull LinearLayout ManageData, @NonNull LinearLayout Premium,
      @NonNull TextView premiumTitle, @NonNull LinearLayout PrivacyPolicy,
      @NonNull LinearLayout RateUs, @NonNull LinearLayout Support, @NonNull LinearLayout TermsUse,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.Account = Account;
    this.buildText = buildText;
    this.ButtonBack = ButtonBack;
    this.DividerManageData = DividerManageData;
    this.ManageData = ManageData;
    this.Premium = Premium;
    this.premiumTitle = premiumTitle;
    this.PrivacyPolicy = PrivacyPolicy;
    this.RateUs = RateUs;
    this.Support = Support;
    this.TermsUse = TermsUse;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is left unattached and its XML layout attributes are not turned
   * into layout params.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params of parent's type for the root, and attach
   * stays false so the root is what comes back. When attachToParent is true, parent must not be
   * null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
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
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Sits outside the labeled block, so after a break it still carries the id that was not found.
    int id;
    // A break leaves the block without reaching the return, and control falls to the throw. With
    // Account missing, id is still R.id.Account and that is the name reported.
    missingId: {
      id = R.id.Account;
      LinearLayout Account = ViewBindings.findChildViewById(rootView, id);
      if (Account == null) {
        break missingId;
      }

      id = R.id.build_text;
      TextView buildText = ViewBindings.findChildViewById(rootView, id);
      if (buildText == null) {
        break missingId;
      }

      id = R.id.ButtonBack;
      ImageView ButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (ButtonBack == null) {
        break missingId;
      }

      id = R.id.DividerManageData;
      View DividerManageData = ViewBindings.findChildViewById(rootView, id);
      if (DividerManageData == null) {
        break missingId;
      }

      id = R.id.ManageData;
      LinearLayout ManageData = ViewBindings.findChildViewById(rootView, id);
      if (ManageData == null) {
        break missingId;
      }

      id = R.id.Premium;
      LinearLayout Premium = ViewBindings.findChildViewById(rootView, id);
      if (Premium == null) {
        break missingId;
      }

      id = R.id.premiumTitle;
      TextView premiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumTitle == null) {
        break missingId;
      }

      id = R.id.PrivacyPolicy;
      LinearLayout PrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (PrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.RateUs;
      LinearLayout RateUs = ViewBindings.findChildViewById(rootView, id);
      if (RateUs == null) {
        break missingId;
      }

      id = R.id.Support;
      LinearLayout Support = ViewBindings.findChildViewById(rootView, id);
      if (Support == null) {
        break missingId;
      }

      id = R.id.TermsUse;
      LinearLayout TermsUse = ViewBindings.findChildViewById(rootView, id);
      if (TermsUse == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root cast is deferred until every child is found, so a missing child is always
      // reported before a wrong root type.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, Account, buildText,
          ButtonBack, DividerManageData, ManageData, Premium, premiumTitle, PrivacyPolicy, RateUs,
          Support, TermsUse, versionText);
    }
    // getResourceName yields package:type/entry, so a missing version_text produces a message
    // ending in id/version_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
