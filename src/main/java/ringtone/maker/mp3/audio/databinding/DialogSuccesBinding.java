/*
 * Binds the dialog_succes layout: inflate builds the tree, then bind finds the two required child
 * views by id and wraps them with the ConstraintLayout root in a holder whose fields never change.
 * If either view is absent, bind throws instead of returning.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;

public final class DialogSuccesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Success;

  @NonNull
  public final LinearLayout linearLayout6;

  private DialogSuccesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Success,
      @NonNull LinearLayout linearLayout6) {
    this.rootView = rootView;
    this.Success = Success;
    this.linearLayout6 = linearLayout6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuccesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuccesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree itself; parent only supplies layout parameters, and
    // attaching, which needs a non-null parent, happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_succes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuccesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.Success;
      TextView Success = ViewBindings.findChildViewById(rootView, id);
      if (Success == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogSuccesBinding((ConstraintLayout) rootView, Success, linearLayout6);
    }
    // Turns the numeric id that failed into its resource name for the message, for example one
    // ending in id/linearLayout6 if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
