/*
 * Holds typed references to the views of the activity_my_ringtones layout so callers can reach
 * them without repeated id lookups. Each inflate overload builds the view tree and hands its root
 * to bind. bind finds each required child by id and stops at the first one that is absent.
 * Otherwise it passes all the views to the private constructor. The resulting object never
 * changes: every field is final and set once, and the root is exposed through getRoot.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ringtone.maker.mp3.audio.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; instances come only
 * from bind, since the constructor is private.
 */
public final class ActivityMyRingtonesBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and returned by getRoot; bind stores this same object
   * in parentView as well.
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
  public final ImageView ButtonSettings;

  @NonNull
  public final LinearLayout ButtonTelegram;

  @NonNull
  public final LinearLayout ButtonTikTok;

  @NonNull
  public final ListView ListViewMy;

  @NonNull
  public final LinearLayout PopulareLL;

  @NonNull
  public final LinearLayout audioWaveform;

  @NonNull
  public final ImageButton btnAcceptAd;

  @NonNull
  public final LinearLayout btnCreate;

  @NonNull
  public final ImageButton buyPremiumBtn;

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
  public final ImageView imageView3;

  @NonNull
  public final LottieAnimationView lottieEmpty;

  @NonNull
  public final ImageView oblako;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final ConstraintLayout setRingtonePopup;

  @NonNull
  public final TextView setYour;

  @NonNull
  public final TextView sublabel;

  @NonNull
  public final TextView sublabel1;

  @NonNull
  public final TextView sublabel2;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textRingtones;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView txtDia;

  @NonNull
  public final ImageButton watchAddBtn;

  /**
   * Private so every instance passes through bind, which has already checked each argument for
   * null; the constructor only stores references and checks nothing itself.
   */
  private ActivityMyRingtonesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ButtonFiles, @NonNull LinearLayout ButtonGallery,
      @NonNull LinearLayout ButtonMusic, @NonNull ImageView ButtonSettings,
      @NonNull LinearLayout ButtonTelegram, @NonNull LinearLayout ButtonTikTok,
      @NonNull ListView ListViewMy, @NonNull LinearLayout PopulareLL,
      @NonNull LinearLayout audioWaveform, @NonNull ImageButton btnAcceptAd,
      @NonNull LinearLayout btnCreate, @NonNull ImageButton buyPremiumBtn,
      @NonNull ConstraintLayout cantSetPopup, @NonNull ImageButton close,
      @NonNull ConstraintLayout createDialog, @NonNull LinearLayout dialogW,
      @NonNull ImageView dragHandle, @NonNull ImageView dragHandle2, @NonNull ImageView imageView3,
      @NonNull LottieAnimationView lottieEmpty, @NonNull ImageView oblako,
      @NonNull ConstraintLayout parentView, @NonNull ConstraintLayout setRingtonePopup,
      @NonNull TextView setYour, @NonNull TextView sublabel, @NonNull TextView sublabel1,
      @NonNull TextView sublabel2, @NonNull TextView textEmpty, @NonNull TextView textRingtones,
      @NonNull TextView textView3, @NonNull TextView txtDia, @NonNull ImageButton watchAddBtn) {
    this.rootView = rootView;
    this.ButtonFiles = ButtonFiles;
    this.ButtonGallery = ButtonGallery;
    this.ButtonMusic = ButtonMusic;
    this.ButtonSettings = ButtonSettings;
    this.ButtonTelegram = ButtonTelegram;
    this.ButtonTikTok = ButtonTikTok;
    this.ListViewMy = ListViewMy;
    this.PopulareLL = PopulareLL;
    this.audioWaveform = audioWaveform;
    this.btnAcceptAd = btnAcceptAd;
    this.btnCreate = btnCreate;
    this.buyPremiumBtn = buyPremiumBtn;
    this.cantSetPopup = cantSetPopup;
    this.close = close;
    this.createDialog = createDialog;
    this.dialogW = dialogW;
    this.dragHandle = dragHandle;
    this.dragHandle2 = dragHandle2;
    this.imageView3 = imageView3;
    this.lottieEmpty = lottieEmpty;
    this.oblako = oblako;
    this.parentView = parentView;
    this.setRingtonePopup = setRingtonePopup;
    this.setYour = setYour;
    this.sublabel = sublabel;
    this.sublabel1 = sublabel1;
    this.sublabel2 = sublabel2;
    this.textEmpty = textEmpty;
    this.textRingtones = textRingtones;
    this.textView3 = textView3;
    this.txtDia = txtDia;
    this.watchAddBtn = watchAddBtn;
  }

  /**
   * Returns the ConstraintLayout root, narrowing ViewBinding's View return type so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the root receives no layout params from a
   * container and is not added to any view group.
   */
  @NonNull
  public static ActivityMyRingtonesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
   * because addView is called on it directly.
   */
  @NonNull
  public static ActivityMyRingtonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the layout's own
    // root rather than parent. Parent is still passed so the root gets layout params suited to
    // that container, and it is then added explicitly below.
    View root = inflater.inflate(R.layout.activity_my_ringtones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing, the exception comes when
    // the root may already sit inside parent.
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id and fails fast, naming the first missing id.
   * rootView must be a ConstraintLayout, or the casts later in the method throw
   * ClassCastException.
   */
  @NonNull
  public static ActivityMyRingtonesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each step writes its id into id before searching. A break therefore leaves id
    // holding the id that failed, and control drops to the error path after the block.
    missingId: {
      id = R.id.ButtonFiles;
      // findChildViewById searches below rootView and returns null when no view carries the id;
      // that null is the signal tested right after.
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

      id = R.id.ButtonSettings;
      ImageView ButtonSettings = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSettings == null) {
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

      id = R.id.ListViewMy;
      ListView ListViewMy = ViewBindings.findChildViewById(rootView, id);
      if (ListViewMy == null) {
        break missingId;
      }

      id = R.id.PopulareLL;
      LinearLayout PopulareLL = ViewBindings.findChildViewById(rootView, id);
      if (PopulareLL == null) {
        break missingId;
      }

      id = R.id.audioWaveform;
      LinearLayout audioWaveform = ViewBindings.findChildViewById(rootView, id);
      if (audioWaveform == null) {
        break missingId;
      }

      // The lookup always goes through the R.id name, which uses underscores here (btn_accept_ad).
      // The local and field use the camel-case form btnAcceptAd.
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

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.lottie_empty;
      LottieAnimationView lottieEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lottieEmpty == null) {
        break missingId;
      }

      id = R.id.oblako;
      ImageView oblako = ViewBindings.findChildViewById(rootView, id);
      if (oblako == null) {
        break missingId;
      }

      // The root itself fills parentView. This cast runs only after the earlier lookups succeed,
      // so a missing earlier child is reported before a wrong root type would be.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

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

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textRingtones;
      TextView textRingtones = ViewBindings.findChildViewById(rootView, id);
      if (textRingtones == null) {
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

      id = R.id.watch_add_btn;
      ImageButton watchAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (watchAddBtn == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The arguments must stay in the
      // constructor's parameter order, because many share a type and a swap would still compile.
      return new ActivityMyRingtonesBinding((ConstraintLayout) rootView, ButtonFiles, ButtonGallery,
          ButtonMusic, ButtonSettings, ButtonTelegram, ButtonTikTok, ListViewMy, PopulareLL,
          audioWaveform, btnAcceptAd, btnCreate, buyPremiumBtn, cantSetPopup, close, createDialog,
          dialogW, dragHandle, dragHandle2, imageView3, lottieEmpty, oblako, parentView,
          setRingtonePopup, setYour, sublabel, sublabel1, sublabel2, textEmpty, textRingtones,
          textView3, txtDia, watchAddBtn);
    }
    // Turns the failing numeric id back into its resource name. For example, if the close view is
    // missing, id still holds R.id.close, and the name returned ends in id/close.
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads "Missing required view with ID: " followed by that name. Neither inflate
    // nor bind catches it, so it reaches whoever called them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
