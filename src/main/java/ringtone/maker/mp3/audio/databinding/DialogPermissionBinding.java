/*
 * Binds the permission dialog's root and its three children (close icon, message text and submit
 * row) into one final object. bind finds each child in order and throws naming the first one
 * absent. The inflate methods both end in bind.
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
 * Typed references for R.layout.dialog_permission, the permission explanation dialog of the older
 * HomeActivity.
 */
public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final LinearLayout submit;

  /**
   * Private; only bind reaches it, once all three lookups have succeeded.
   */
  private DialogPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView contentView, @NonNull LinearLayout submit) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentView = contentView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent serves only to type the root's layout params; attach is always false, and
   * attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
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
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    int id;
    // If a lookup fails, the break jumps to the throw with id still set to that view's id.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.submit;
      LinearLayout submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new DialogPermissionBinding((ConstraintLayout) rootView, closeButton, contentView,
          submit);
    }
    // With content_view absent, the message ends in ringtone.maker.mp3.audio:id/content_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
