// Stand-in for the Branch deep-link SDK (io.branch.referral.Branch). Branch's link service cannot
// be reached from here, so a session's referring parameters are read from the opening link itself:
// the query parameters of the Uri given by withData, or none. The callback runs on the main thread
// with no error.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class Branch {
    private Branch() {
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    /** The stand-in has no link content objects: content and linkProperties carry the parameters. */
    public interface BranchUniversalReferralInitListener {
        void onInitFinished(JSONObject content, JSONObject linkProperties, BranchError error);
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public static final class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener listener;
        private BranchUniversalReferralInitListener universalListener;
        private Uri data;

        private InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener listener) {
            this.listener = listener;
            return this;
        }

        public InitSessionBuilder withCallback(BranchUniversalReferralInitListener listener) {
            this.universalListener = listener;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            Uri link = data;
            new Handler(Looper.getMainLooper()).post(() -> finish(link));
        }

        /** A new intent brings the link of its own. */
        public void reInit() {
            Uri link = data != null ? data : activity.getIntent().getData();
            new Handler(Looper.getMainLooper()).post(() -> finish(link));
        }

        private void finish(Uri link) {
            JSONObject params = new JSONObject();
            BranchError error = null;
            try {
                params.put("+clicked_branch_link", link != null);
                if (link != null && link.isHierarchical()) {
                    for (String name : link.getQueryParameterNames()) {
                        params.put(name, link.getQueryParameter(name));
                    }
                }
            } catch (JSONException e) {
                error = new BranchError(e.getMessage());
            }
            if (listener != null) listener.onInitFinished(params, error);
            if (universalListener != null) universalListener.onInitFinished(params, params, error);
        }
    }
}
