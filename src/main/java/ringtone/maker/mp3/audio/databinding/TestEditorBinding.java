/*
 * Gives typed references to the views of the test_editor layout, whose root is a ConstraintLayout,
 * so callers never look views up by id themselves. Both inflate overloads build the layout and
 * pass its root to bind. bind looks up each required child by id, stops at the first one that is
 * absent and throws naming it; otherwise it passes all found views to the private constructor. The
 * object then holds fixed references to one inflated tree. getRoot returns that tree's root for
 * the caller to show or attach.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;
import ringtone.maker.mp3.audio.ui.features.editor.MarkerView;
import ringtone.maker.mp3.audio.ui.features.editor.WaveformView;

public final class TestEditorBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind passes the same object as parentView, so these two fields always
   * refer to one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ButtonMinusRingtone;

  @NonNull
  public final ImageView ButtonPlusRingtone;

  @NonNull
  public final AppCompatButton ButtonSetRingtone;

  @NonNull
  public final ImageView ButtonSettings;

  @NonNull
  public final ImageView ClearText;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageButton btnAcceptAd;

  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final ImageButton buyPremiumBtn;

  @NonNull
  public final ConstraintLayout cantSetPopup;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final ImageView dragHandle2;

  @NonNull
  public final MarkerView endmarker;

  @NonNull
  public final TextView endtext;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final EditText mEdit;

  @NonNull
  public final ImageView oblako;

  @NonNull
  public final RadioButton offer;

  /**
   * bind does not look this up by id. It is the root view itself, cast, so it equals what getRoot
   * returns and not a child of it.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final ImageButton play;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final RadioButton search;

  @NonNull
  public final ConstraintLayout setRingtonePopup;

  @NonNull
  public final TextView setYour;

  @NonNull
  public final MarkerView startmarker;

  @NonNull
  public final TextView starttext;

  @NonNull
  public final TextView sublabel;

  @NonNull
  public final TextView sublabel1;

  @NonNull
  public final TextView sublabel2;

  @NonNull
  public final TextView textSecondRingtone;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final RadioGroup toggle;

  @NonNull
  public final ImageButton watchAddBtn;

  @NonNull
  public final WaveformView waveform;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only stores the references and does no checks of its own.
   */
  private TestEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ButtonMinusRingtone, @NonNull ImageView ButtonPlusRingtone,
      @NonNull AppCompatButton ButtonSetRingtone, @NonNull ImageView ButtonSettings,
      @NonNull ImageView ClearText, @NonNull ImageView back, @NonNull ImageButton btnAcceptAd,
      @NonNull AppCompatButton buttonSave, @NonNull ImageButton buyPremiumBtn,
      @NonNull ConstraintLayout cantSetPopup, @NonNull ImageView dragHandle,
      @NonNull ImageView dragHandle2, @NonNull MarkerView endmarker, @NonNull TextView endtext,
      @NonNull TextView info, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout3, @NonNull EditText mEdit, @NonNull ImageView oblako,
      @NonNull RadioButton offer, @NonNull ConstraintLayout parentView, @NonNull ImageButton play,
      @NonNull ScrollView scrollview, @NonNull RadioButton search,
      @NonNull ConstraintLayout setRingtonePopup, @NonNull TextView setYour,
      @NonNull MarkerView startmarker, @NonNull TextView starttext, @NonNull TextView sublabel,
      @NonNull TextView sublabel1, @NonNull TextView sublabel2,
      @NonNull TextView textSecondRingtone, @NonNull TextView textView2, @NonNull TextView textView8,
      @NonNull RadioGroup toggle, @NonNull ImageButton watchAddBtn,
      @NonNull WaveformView waveform) {
    this.rootView = rootView;
    this.ButtonMinusRingtone = ButtonMinusRingtone;
    this.ButtonPlusRingtone = ButtonPlusRingtone;
    this.ButtonSetRingtone = ButtonSetRingtone;
    this.ButtonSettings = ButtonSettings;
    this.ClearText = ClearText;
    this.back = back;
    this.btnAcceptAd = btnAcceptAd;
    this.buttonSave = buttonSave;
    this.buyPremiumBtn = buyPremiumBtn;
    this.cantSetPopup = cantSetPopup;
    this.dragHandle = dragHandle;
    this.dragHandle2 = dragHandle2;
    this.endmarker = endmarker;
    this.endtext = endtext;
    this.info = info;
    this.linearLayout = linearLayout;
    this.linearLayout3 = linearLayout3;
    this.mEdit = mEdit;
    this.oblako = oblako;
    this.offer = offer;
    this.parentView = parentView;
    this.play = play;
    this.scrollview = scrollview;
    this.search = search;
    this.setRingtonePopup = setRingtonePopup;
    this.setYour = setYour;
    this.startmarker = startmarker;
    this.starttext = starttext;
    this.sublabel = sublabel;
    this.sublabel1 = sublabel1;
    this.sublabel2 = sublabel2;
    this.textSecondRingtone = textSecondRingtone;
    this.textView2 = textView2;
    this.textView8 = textView8;
    this.toggle = toggle;
    this.watchAddBtn = watchAddBtn;
    this.waveform = waveform;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view given to bind, not a copy. Changes made through it show up in every
    // field that holds a descendant of it.
    return rootView;
  }

  @NonNull
  public static TestEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no container to produce layout
    // params and the view is not attached. The caller must add getRoot to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while the attach flag is false lets the inflater build layout params suited
    // to parent's type, yet still return the inflated root rather than parent. bind needs that
    // root, so attaching is then done by hand.
    View root = inflater.inflate(R.layout.test_editor, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestEditorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    // Each lookup sets id before searching, so after a break the variable holds the id of the view
    // that was missing. Checks run in a fixed order and stop at the first absent view. For
    // example, if both btn_accept_ad and waveform are absent, only btn_accept_ad is reported.
    missingId: {
      id = R.id.ButtonMinusRingtone;
      // The generic lookup is cast to the declared type at assignment. A view that has this id but
      // another class throws ClassCastException here instead of breaking out to the missing-view
      // message.
      ImageView ButtonMinusRingtone = ViewBindings.findChildViewById(rootView, id);
      if (ButtonMinusRingtone == null) {
        break missingId;
      }

      id = R.id.ButtonPlusRingtone;
      ImageView ButtonPlusRingtone = ViewBindings.findChildViewById(rootView, id);
      if (ButtonPlusRingtone == null) {
        break missingId;
      }

      id = R.id.ButtonSetRingtone;
      AppCompatButton ButtonSetRingtone = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSetRingtone == null) {
        break missingId;
      }

      id = R.id.ButtonSettings;
      ImageView ButtonSettings = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSettings == null) {
        break missingId;
      }

      id = R.id.ClearText;
      ImageView ClearText = ViewBindings.findChildViewById(rootView, id);
      if (ClearText == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_accept_ad;
      ImageButton btnAcceptAd = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptAd == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      AppCompatButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buy_premium_btn;
      ImageButton buyPremiumBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyPremiumBtn == null) {
        break missingId;
      }

      id = R.id.cant_set_popup;
      ConstraintLayout cantSetPopup = ViewBindings.findChildViewById(rootView, id);
      if (cantSetPopup == null) {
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

      id = R.id.endmarker;
      MarkerView endmarker = ViewBindings.findChildViewById(rootView, id);
      if (endmarker == null) {
        break missingId;
      }

      id = R.id.endtext;
      TextView endtext = ViewBindings.findChildViewById(rootView, id);
      if (endtext == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.mEdit;
      EditText mEdit = ViewBindings.findChildViewById(rootView, id);
      if (mEdit == null) {
        break missingId;
      }

      id = R.id.oblako;
      ImageView oblako = ViewBindings.findChildViewById(rootView, id);
      if (oblako == null) {
        break missingId;
      }

      id = R.id.offer;
      RadioButton offer = ViewBindings.findChildViewById(rootView, id);
      if (offer == null) {
        break missingId;
      }

      // The root is taken as is rather than searched for. A root that is not a ConstraintLayout
      // fails with ClassCastException at this point, part way through the checks.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.play;
      ImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.search;
      RadioButton search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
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

      id = R.id.startmarker;
      MarkerView startmarker = ViewBindings.findChildViewById(rootView, id);
      if (startmarker == null) {
        break missingId;
      }

      id = R.id.starttext;
      TextView starttext = ViewBindings.findChildViewById(rootView, id);
      if (starttext == null) {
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

      id = R.id.textSecondRingtone;
      TextView textSecondRingtone = ViewBindings.findChildViewById(rootView, id);
      if (textSecondRingtone == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.toggle;
      RadioGroup toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.watch_add_btn;
      ImageButton watchAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (watchAddBtn == null) {
        break missingId;
      }

      // Last required lookup. Passing this check means every field has a non-null view of the
      // right type.
      id = R.id.waveform;
      WaveformView waveform = ViewBindings.findChildViewById(rootView, id);
      if (waveform == null) {
        break missingId;
      }

      // Reached only when no check broke out. rootView is cast again for the root field, so the
      // binding's root and parentView end up as the same object.
      return new TestEditorBinding((ConstraintLayout) rootView, ButtonMinusRingtone,
          ButtonPlusRingtone, ButtonSetRingtone, ButtonSettings, ClearText, back, btnAcceptAd,
          buttonSave, buyPremiumBtn, cantSetPopup, dragHandle, dragHandle2, endmarker, endtext, info,
          linearLayout, linearLayout3, mEdit, oblako, offer, parentView, play, scrollview, search,
          setRingtonePopup, setYour, startmarker, starttext, sublabel, sublabel1, sublabel2,
          textSecondRingtone, textView2, textView8, toggle, watchAddBtn, waveform);
    }
    // Turns the numeric id into its full resource name for the message, so the error names the
    // view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails instead of returning a partial binding, since every field is declared @NonNull and
    // callers use them without checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
