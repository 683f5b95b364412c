/*
 * Gson-mapped holder for one int read from a JSON field named frequency; a missing field leaves 0.
 */
package dorritro.home.banner;

import com.google.gson.annotations.SerializedName;

public class BannerFrequency {

    @SerializedName("frequency")
    private int frequency;

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
