package soldatia.com.vehicleinspection.entity;

/**
 * Holder for how many answers of an attempt carry one answer code (DONTKNOW, NEEDREVIEW,
 * MASTERED).
 */
public class ElAnswerCount {
    int count;
    String anserID;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAnserID() {
        return anserID;
    }

    public void setAnserID(String anserID) {
        this.anserID = anserID;
    }
}
