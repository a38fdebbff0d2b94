package im.varicom.colorful.bean;

import java.io.Serializable;

/**
 * One row of the hall of fame: a role's place in its interest world's ranking.
 */
public class HofBean implements Serializable {

    private int rank;
    private String nickname;
    private double distance;

    @Override
    public String toString() {
        return rank + ". " + nickname + "  " + distance + " km";
    }
}
