/*
 * Builds a typed holder for the slide_layout_4 view tree, in which a ringtone editing screen is
 * shown with its waveform, start and end markers, play button, text input, hint images and a
 * Lottie animation. Callers either inflate the layout through one of the inflate overloads, which
 * end in bind, or call bind on a view tree they already have. bind looks up each required child by
 * id and passes the results to the private constructor. Once built, the binding holds fixed
 * references and keeps no other state.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ringtone.maker.mp3.audio.R;
import ringtone.maker.mp3.audio.ui.features.editor.MarkerView;
import ringtone.maker.mp3.audio.ui.features.editor.WaveformView;

/**
 * Instances come only from bind through the private constructor, so each field refers to a view
 * found under the same root and is never reassigned.
 */
public final class SlideLayout4Binding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so a root of another type fails with a
   * ClassCastException before the constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton ButtonSetRingtone;

  @NonNull
  public final ImageView ClearText;

  @NonNull
  public final MarkerView endmarker;

  @NonNull
  public final TextView endtext;

  @NonNull
  public final ImageView handPointerButton;

  @NonNull
  public final ImageView handPointerEnd;

  @NonNull
  public final ImageView handPointerStart;

  @NonNull
  public final ImageView hintEndText;

  @NonNull
  public final ImageView hintStartText;

  @NonNull
  public final TextView info;

  @NonNull
  public final LottieAnimationView lottieAnimationConfeti;

  @NonNull
  public final EditText mEdit;

  @NonNull
  public final ImageView mockupEditing;

  @NonNull
  public final ImageButton play;

  @NonNull
  public final MarkerView startmarker;

  @NonNull
  public final TextView starttext;

  @NonNull
  public final TextView textGarage;

  @NonNull
  public final WaveformView waveform;

  @NonNull
  public final TextView welcomeTo;

  /**
   * Several parameters share a type (ImageView, TextView, MarkerView), so an argument in the wrong
   * place would still compile; the order here must match the call at the end of bind.
   */
  private SlideLayout4Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton ButtonSetRingtone, @NonNull ImageView ClearText,
      @NonNull MarkerView endmarker, @NonNull TextView endtext,
      @NonNull ImageView handPointerButton, @NonNull ImageView handPointerEnd,
      @NonNull ImageView handPointerStart, @NonNull ImageView hintEndText,
      @NonNull ImageView hintStartText, @NonNull TextView info,
      @NonNull LottieAnimationView lottieAnimationConfeti, @NonNull EditText mEdit,
      @NonNull ImageView mockupEditing, @NonNull ImageButton play, @NonNull MarkerView startmarker,
      @NonNull TextView starttext, @NonNull TextView textGarage, @NonNull WaveformView waveform,
      @NonNull TextView welcomeTo) {
    this.rootView = rootView;
    this.ButtonSetRingtone = ButtonSetRingtone;
    this.ClearText = ClearText;
    this.endmarker = endmarker;
    this.endtext = endtext;
    this.handPointerButton = handPointerButton;
    this.handPointerEnd = handPointerEnd;
    this.handPointerStart = handPointerStart;
    this.hintEndText = hintEndText;
    this.hintStartText = hintStartText;
    this.info = info;
    this.lottieAnimationConfeti = lottieAnimationConfeti;
    this.mEdit = mEdit;
    this.mockupEditing = mockupEditing;
    this.play = play;
    this.startmarker = startmarker;
    this.starttext = starttext;
    this.textGarage = textGarage;
    this.waveform = waveform;
    this.welcomeTo = welcomeTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the view a caller hands to its host container; the child views in the fields live
    // inside it.
    return rootView;
  }

  @NonNull
  public static SlideLayout4Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideLayout4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attaching
    // is left false and done below, so that inflate returns the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.slide_layout_4, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideLayout4Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so only the earliest missing view
    // is reported; if both info and play are absent, the error names info.
    missingId: {
      id = R.id.ButtonSetRingtone;
      // The view type comes from the local variable's type, so a view of another class under this
      // id throws ClassCastException here rather than giving null; null means no view with this id
      // lies beneath rootView.
      AppCompatButton ButtonSetRingtone = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSetRingtone == null) {
        break missingId;
      }

      id = R.id.ClearText;
      ImageView ClearText = ViewBindings.findChildViewById(rootView, id);
      if (ClearText == null) {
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

      id = R.id.hand_pointer_button;
      ImageView handPointerButton = ViewBindings.findChildViewById(rootView, id);
      if (handPointerButton == null) {
        break missingId;
      }

      id = R.id.hand_pointer_end;
      ImageView handPointerEnd = ViewBindings.findChildViewById(rootView, id);
      if (handPointerEnd == null) {
        break missingId;
      }

      id = R.id.hand_pointer_start;
      ImageView handPointerStart = ViewBindings.findChildViewById(rootView, id);
      if (handPointerStart == null) {
        break missingId;
      }

      id = R.id.hint_end_text;
      ImageView hintEndText = ViewBindings.findChildViewById(rootView, id);
      if (hintEndText == null) {
        break missingId;
      }

      id = R.id.hint_start_text;
      ImageView hintStartText = ViewBindings.findChildViewById(rootView, id);
      if (hintStartText == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.lottie_animation_confeti;
      LottieAnimationView lottieAnimationConfeti = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationConfeti == null) {
        break missingId;
      }

      id = R.id.mEdit;
      EditText mEdit = ViewBindings.findChildViewById(rootView, id);
      if (mEdit == null) {
        break missingId;
      }

      id = R.id.mockup_editing;
      ImageView mockupEditing = ViewBindings.findChildViewById(rootView, id);
      if (mockupEditing == null) {
        break missingId;
      }

      id = R.id.play;
      ImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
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

      id = R.id.textGarage;
      TextView textGarage = ViewBindings.findChildViewById(rootView, id);
      if (textGarage == null) {
        break missingId;
      }

      id = R.id.waveform;
      WaveformView waveform = ViewBindings.findChildViewById(rootView, id);
      if (waveform == null) {
        break missingId;
      }

      id = R.id.welcome_to_;
      TextView welcomeTo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTo == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded.
      return new SlideLayout4Binding((ConstraintLayout) rootView, ButtonSetRingtone, ClearText,
          endmarker, endtext, handPointerButton, handPointerEnd, handPointerStart, hintEndText,
          hintStartText, info, lottieAnimationConfeti, mEdit, mockupEditing, play, startmarker,
          starttext, textGarage, waveform, welcomeTo);
    }
    // Reached only after a break; id still holds the id whose lookup failed, and getResourceName
    // turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding means a caller never receives an object with
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
