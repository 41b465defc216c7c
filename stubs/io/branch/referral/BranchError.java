// Stand-in for Branch's BranchError: see Branch.
package io.branch.referral;

public final class BranchError {
    private final String message;

    BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
