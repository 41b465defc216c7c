/*
 * Binds the layout_my_audio_item layout, whose root is a RelativeLayout rather than a
 * ConstraintLayout. inflate builds the tree and delegates to bind, which resolves seven child
 * views by id in a fixed order and hands them to the private constructor. Some field names differ
 * from their resource ids: PdfItemMy comes from PdfItem_my and textNameRingtoneMy from
 * textNameRingtone_my, so match fields to the layout by id. A missing view makes bind throw
 * instead of returning.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;

public final class LayoutMyAudioItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout PdfItemMy;

  @NonNull
  public final ImageButton btnPlayMy;

  @NonNull
  public final LinearLayout installMy;

  @NonNull
  public final LinearLayout mp3item;

  @NonNull
  public final TextView textDurationMy;

  @NonNull
  public final TextView textMbMy;

  @NonNull
  public final TextView textNameRingtoneMy;

  /**
   * Private, so only bind creates instances, after confirming all seven views; every final field
   * is therefore non-null.
   */
  private LayoutMyAudioItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout PdfItemMy, @NonNull ImageButton btnPlayMy,
      @NonNull LinearLayout installMy, @NonNull LinearLayout mp3item,
      @NonNull TextView textDurationMy, @NonNull TextView textMbMy,
      @NonNull TextView textNameRingtoneMy) {
    this.rootView = rootView;
    this.PdfItemMy = PdfItemMy;
    this.btnPlayMy = btnPlayMy;
    this.installMy = installMy;
    this.mp3item = mp3item;
    this.textDurationMy = textDurationMy;
    this.textMbMy = textMbMy;
    this.textNameRingtoneMy = textNameRingtoneMy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied, because the inflater has
    // no container to build layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyAudioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree; parent only informs the layout parameters, and addView
    // below needs it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_my_audio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyAudioItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.PdfItem_my;
      LinearLayout PdfItemMy = ViewBindings.findChildViewById(rootView, id);
      if (PdfItemMy == null) {
        break missingId;
      }

      id = R.id.btn_play_my;
      ImageButton btnPlayMy = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayMy == null) {
        break missingId;
      }

      id = R.id.install_my;
      LinearLayout installMy = ViewBindings.findChildViewById(rootView, id);
      if (installMy == null) {
        break missingId;
      }

      id = R.id.mp3item;
      LinearLayout mp3item = ViewBindings.findChildViewById(rootView, id);
      if (mp3item == null) {
        break missingId;
      }

      id = R.id.text_duration_my;
      TextView textDurationMy = ViewBindings.findChildViewById(rootView, id);
      if (textDurationMy == null) {
        break missingId;
      }

      id = R.id.text_mb_my;
      TextView textMbMy = ViewBindings.findChildViewById(rootView, id);
      if (textMbMy == null) {
        break missingId;
      }

      id = R.id.textNameRingtone_my;
      TextView textNameRingtoneMy = ViewBindings.findChildViewById(rootView, id);
      if (textNameRingtoneMy == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new LayoutMyAudioItemBinding((RelativeLayout) rootView, PdfItemMy, btnPlayMy,
          installMy, mp3item, textDurationMy, textMbMy, textNameRingtoneMy);
    }
    // Reports the first missing id in lookup order, e.g. a resource name ending in id/btn_play_my
    // if that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
