/*
 * Collects the set-as dialog's root and its seven named children into one final object so callers
 * use typed fields. bind looks up each id in a fixed order, throws naming the first one missing,
 * and builds the object only when all are present. The inflate methods create the view tree and
 * pass it to bind.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;

/**
 * Typed references for R.layout.dialog_set_ringtone, the set-as dialog of the older HomeActivity.
 */
public final class DialogSetRingtoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is an ImageButton here, while DialogPermissionBinding types the same R.id.closeButton as
   * an ImageView. Each binding relies on the widget its own layout puts under that id, and a
   * mismatch fails with ClassCastException in bind.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final LinearLayout setAlarm;

  @NonNull
  public final LinearLayout setNotification;

  @NonNull
  public final LinearLayout setRingtone;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every lookup passes. The three LinearLayout rows must stay in
   * bind's order, or the ringtone, notification and alarm rows would bind to each other's views
   * without a compile error.
   */
  private DialogSetRingtoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull TextView duration, @NonNull ImageButton playButton,
      @NonNull LinearLayout setAlarm, @NonNull LinearLayout setNotification,
      @NonNull LinearLayout setRingtone, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.duration = duration;
    this.playButton = playButton;
    this.setAlarm = setAlarm;
    this.setNotification = setNotification;
    this.setRingtone = setRingtone;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to type the root's layout params, and attach stays false so the root comes
   * back. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static DialogSetRingtoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_set_ringtone, parent, false);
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
  public static DialogSetRingtoneBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and lands on the throw; id then names the lookup that failed, for
    // example R.id.play_button when the play button is absent.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.set_alarm;
      LinearLayout setAlarm = ViewBindings.findChildViewById(rootView, id);
      if (setAlarm == null) {
        break missingId;
      }

      id = R.id.set_notification;
      LinearLayout setNotification = ViewBindings.findChildViewById(rootView, id);
      if (setNotification == null) {
        break missingId;
      }

      id = R.id.set_ringtone;
      LinearLayout setRingtone = ViewBindings.findChildViewById(rootView, id);
      if (setRingtone == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a missing child is reported
      // before a wrong root type.
      return new DialogSetRingtoneBinding((ConstraintLayout) rootView, closeButton, duration,
          playButton, setAlarm, setNotification, setRingtone, title);
    }
    // The name includes package and type, so a missing title gives a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
