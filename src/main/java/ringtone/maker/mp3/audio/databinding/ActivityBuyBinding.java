/*
 * Builds one final object that holds typed references to the paywall layout's root and its
 * eighteen named children, so callers reach them as fields instead of by id lookups. Both inflate
 * methods end in bind, and bind can also be called on a view the caller already holds. bind checks
 * the children one by one in a fixed order and constructs the object only when every one is found,
 * so a returned binding never has a null field. The root stays private and is reached through
 * getRoot.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ringtone.maker.mp3.audio.R;

/**
 * Typed references for R.layout.activity_buy, the paywall of both versions. weekPrice is read only
 * by the older BuyActivity.
 */
public final class ActivityBuyBinding implements ViewBinding {
  /**
   * Private, so the root is read only through getRoot. Its type is enforced by the cast in bind,
   * so a layout whose top element is another view type never yields a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout freeTrialSwitchLayout;

  /**
   * findChildViewById returns whatever type the receiving variable in bind asks for. If the layout
   * held a different widget under free_trial_toggle, bind would stop with ClassCastException at
   * that assignment, not with the missing-view message.
   */
  @NonNull
  public final SwitchMaterial freeTrialToggle;

  @NonNull
  public final LinearLayout links;

  @NonNull
  public final TextView monthPrice;

  @NonNull
  public final ImageView monthRadio;

  @NonNull
  public final FrameLayout oneYearLayout;

  @NonNull
  public final LinearLayout oneYearLayoutC;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final RecyclerView recyclerGenreRingtone;

  @NonNull
  public final AppCompatButton startTrial;

  @NonNull
  public final TextView termsUse;

  @NonNull
  public final TextView textPremium;

  @NonNull
  public final TextView textSwitchFreeTrial;

  @NonNull
  public final LinearLayout threeDayLayout;

  @NonNull
  public final TextView weekPrice;

  @NonNull
  public final TextView yearPrice;

  @NonNull
  public final ImageView yearRadio;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup has succeeded.
   * The arguments must keep bind's order exactly: neighbours such as monthPrice and weekPrice
   * share a type, so a swap would still compile and bind the wrong views.
   */
  private ActivityBuyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeBtn,
      @NonNull LinearLayout freeTrialSwitchLayout, @NonNull SwitchMaterial freeTrialToggle,
      @NonNull LinearLayout links, @NonNull TextView monthPrice, @NonNull ImageView monthRadio,
      @NonNull FrameLayout oneYearLayout, @NonNull LinearLayout oneYearLayoutC,
      @NonNull TextView privacy, @NonNull RecyclerView recyclerGenreRingtone,
      @NonNull AppCompatButton startTrial, @NonNull TextView termsUse,
      @NonNull TextView textPremium, @NonNull TextView textSwitchFreeTrial,
      @NonNull LinearLayout threeDayLayout, @NonNull TextView weekPrice,
      @NonNull TextView yearPrice, @NonNull ImageView yearRadio) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.freeTrialSwitchLayout = freeTrialSwitchLayout;
    this.freeTrialToggle = freeTrialToggle;
    this.links = links;
    this.monthPrice = monthPrice;
    this.monthRadio = monthRadio;
    this.oneYearLayout = oneYearLayout;
    this.oneYearLayoutC = oneYearLayoutC;
    this.privacy = privacy;
    this.recyclerGenreRingtone = recyclerGenreRingtone;
    this.startTrial = startTrial;
    this.termsUse = termsUse;
    this.textPremium = textPremium;
    this.textSwitchFreeTrial = textSwitchFreeTrial;
    this.threeDayLayout = threeDayLayout;
    this.weekPrice = weekPrice;
    this.yearPrice = yearPrice;
    this.yearRadio = yearRadio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from its XML attributes and is
   * returned detached, for the caller to place.
   */
  @NonNull
  public static ActivityBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root's layout attributes become layout params of
   * parent's type. Inflation always uses attach false so that the root, not parent, comes back,
   * and adding is then done by hand. attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static ActivityBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_buy, parent, false);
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
  public static ActivityBuyBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose view
    // was missing. For this reason each step sets id before its lookup.
    int id;
    // A break skips the return and falls through to the throw. The checks run in this fixed order,
    // so when both month_price and year_price are missing, the message names month_price.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.free_trial_switch_layout;
      LinearLayout freeTrialSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialSwitchLayout == null) {
        break missingId;
      }

      id = R.id.free_trial_toggle;
      SwitchMaterial freeTrialToggle = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialToggle == null) {
        break missingId;
      }

      id = R.id.links;
      LinearLayout links = ViewBindings.findChildViewById(rootView, id);
      if (links == null) {
        break missingId;
      }

      id = R.id.month_price;
      TextView monthPrice = ViewBindings.findChildViewById(rootView, id);
      if (monthPrice == null) {
        break missingId;
      }

      id = R.id.month_radio;
      ImageView monthRadio = ViewBindings.findChildViewById(rootView, id);
      if (monthRadio == null) {
        break missingId;
      }

      id = R.id.one_year_layout;
      FrameLayout oneYearLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneYearLayout == null) {
        break missingId;
      }

      id = R.id.one_year_layout_c;
      LinearLayout oneYearLayoutC = ViewBindings.findChildViewById(rootView, id);
      if (oneYearLayoutC == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.recyclerGenreRingtone;
      RecyclerView recyclerGenreRingtone = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGenreRingtone == null) {
        break missingId;
      }

      id = R.id.start_trial;
      AppCompatButton startTrial = ViewBindings.findChildViewById(rootView, id);
      if (startTrial == null) {
        break missingId;
      }

      id = R.id.terms_use;
      TextView termsUse = ViewBindings.findChildViewById(rootView, id);
      if (termsUse == null) {
        break missingId;
      }

      id = R.id.textPremium;
      TextView textPremium = ViewBindings.findChildViewById(rootView, id);
      if (textPremium == null) {
        break missingId;
      }

      id = R.id.text_switch_free_trial;
      TextView textSwitchFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (textSwitchFreeTrial == null) {
        break missingId;
      }

      id = R.id.three_day_layout;
      LinearLayout threeDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (threeDayLayout == null) {
        break missingId;
      }

      // Checked like every other view: a layout without week_price makes bind throw here, and
      // year_price and year_radio are then never looked up.
      id = R.id.week_price;
      TextView weekPrice = ViewBindings.findChildViewById(rootView, id);
      if (weekPrice == null) {
        break missingId;
      }

      id = R.id.year_price;
      TextView yearPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearPrice == null) {
        break missingId;
      }

      id = R.id.year_radio;
      ImageView yearRadio = ViewBindings.findChildViewById(rootView, id);
      if (yearRadio == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a missing child is reported
      // ahead of a wrong root type.
      return new ActivityBuyBinding((ConstraintLayout) rootView, closeBtn, freeTrialSwitchLayout,
          freeTrialToggle, links, monthPrice, monthRadio, oneYearLayout, oneYearLayoutC, privacy,
          recyclerGenreRingtone, startTrial, termsUse, textPremium, textSwitchFreeTrial,
          threeDayLayout, weekPrice, yearPrice, yearRadio);
    }
    // getResourceName returns package, type and entry together, so a missing month_price gives a
    // message ending in ringtone.maker.mp3.audio:id/month_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
