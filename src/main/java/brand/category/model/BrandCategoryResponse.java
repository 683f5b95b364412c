/*
 * Gson-mapped response body that pairs the primary-category list from JSON "data" with the "count"
 * total; fields absent from the JSON stay null or 0.
 */
package brand.category.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.dordeno.mobile.platform.support.api.model.brand.PrimaryCategory;

import java.util.List;

public final class BrandCategoryResponse extends BaseResponse {

    @SerializedName("data")
    public List<PrimaryCategory> categories;

    @SerializedName("count")
    public int totalCount;

}
