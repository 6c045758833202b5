package cn.gundam.sdk.shell.open;

/** Stand-in for the game SDK's start parameters: it keeps what its setters get. */
public class ParamInfo {
    private int gameId;
    private boolean enablePayHistory;
    private boolean enableUserChange;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "gameId " + gameId + ", payHistory " + enablePayHistory + ", userChange " + enableUserChange
                + ", orientation " + orientation;
    }
}
