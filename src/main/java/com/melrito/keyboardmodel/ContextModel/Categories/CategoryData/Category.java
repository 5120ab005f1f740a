/*
 * Models one category record as Gson reads it from JSON: its layout grid, on/off images, links,
 * and the nested edges that carry asset and category maps. Most members are plain getter/setter
 * pairs over annotated fields. The exception is the share-option map, which is filled lazily with
 * seven fixed package-name-to-label entries the first time it is read while null or empty. The
 * selected flag and the share-option map carry no @Expose, so a Gson built to require @Expose
 * leaves them out of both parsing and output.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Category {

    /**
     * Android package names used as keys in the default share-option map;
     * populateDefaultShareOptions pairs each one with a short label.
     */
    public static final String ANDROID_MESSENGER_PACKAGE_NAME = "com.google.android.apps.messaging";

    public static final String SAMSUNG_MESSAGES_PACKAGE_NAME = "com.samsung.android.messaging";

    public static final String FACEBOOK_MESSENGER_PACKAGE_NAME = "com.facebook.orca";

    public static final String WHATS_APP_PACKAGE_NAME = "com.whatsapp";

    public static final String KIK_PACKAGE_NAME = "kik.android";

    public static final String ALLO_PACKAGE_NAME = "com.google.android.apps.fireball";

    public static final String HANGOUTS_PACKAGE_NAME = "com.google.android.talk";

    /**
     * Public and unannotated, so callers can assign it directly. An assigned map survives only if
     * it is non-null and non-empty, because the getter replaces a null or empty map with the
     * defaults.
     */
    public Map<String, String> packageNameToShareOptions;

    /**
     * String keys to Integer values, read as-is from JSON. The field is null when the key is
     * missing, and no code here links it to the share-option map.
     */
    @SerializedName("messagingChannelOptions")
    @Expose
    private Map<String, Integer> messagingChannelOptions;
    /**
     * Returns the live map, so puts by a caller persist on this Category. For example, if the
     * field holds an empty map, the first call swaps in a new HashMap with seven entries, and
     * later calls return that same map.
     */
    public Map<String, String> getPackageNameToShareOptions() {
        if(packageNameToShareOptions == null || packageNameToShareOptions.isEmpty()) {
            // The new map must be assigned before populateDefaultShareOptions runs, because that
            // method writes into the field directly and would throw NullPointerException on null.
            packageNameToShareOptions = new HashMap<>();
            populateDefaultShareOptions();
        }
        return packageNameToShareOptions;
    }

    /**
     * Boxed Boolean that is null when the JSON omits "unlocked", so unboxing it in a condition
     * without a null check throws NullPointerException.
     */
    @SerializedName("unlocked")
    @Expose
    private Boolean unlocked;

    public Map<String, Integer> getMessagingChannelOptions() {
        return messagingChannelOptions;
    }

    public void setMessagingChannelOptions(Map<String, Integer> messagingChannelOptions) {
        this.messagingChannelOptions = messagingChannelOptions;
    }


    public Boolean getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(Boolean unlocked) {
        this.unlocked = unlocked;
    }

    @SerializedName("accessibilityLabel")
    @Expose
    private String accessibilityLabel;

    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    public void setAccessibilityLabel(String accessibilityLabel) {
        this.accessibilityLabel = accessibilityLabel;
    }

    /**
     * Primitive int, so a missing "shareSizeHeight" reads as 0 rather than null and cannot be told
     * apart from an explicit 0.
     */
    @SerializedName("shareSizeHeight")
    @Expose
    private int shareSizeHeight;

    public int getShareSizeHeight() {
        return shareSizeHeight;
    }

    public void setShareSizeHeight(int shareSizeHeight) {
        this.shareSizeHeight = shareSizeHeight;
    }


    @SerializedName("categoryType")
    @Expose
    private String categoryType;

    @SerializedName("categoryAssetsType")
    @Expose
    private String categoryAssetsType;

    @SerializedName("brand")
    @Expose
    private String brand;

    @SerializedName("img")
    @Expose
    private String img;

    @SerializedName("options")
    @Expose
    private Options options;
    @SerializedName("layout")
    @Expose
    private Layout layout;
    @SerializedName("brandId")
    @Expose
    private String brandId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("appId")
    @Expose
    private String appId;
    @SerializedName("orgId")
    @Expose
    private String orgId;
    /**
     * Boxed Integer that is null when absent, so comparing two categories by this value after
     * unboxing throws on a missing entry.
     */
    @SerializedName("orderIndex")
    @Expose
    private Integer orderIndex;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("links")
    @Expose
    private Links links;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("apiStatus")
    @Expose
    private String apiStatus;
    @SerializedName("apiMessage")
    @Expose
    private String apiMessage;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("href")
    @Expose
    private String href;
    /**
     * Holds the nested asset and category maps. It is null when "edges" is missing, so chained
     * calls like getEdges().getAssets().getMaps() need a null check at each step.
     */
    @SerializedName("edges")
    @Expose
    private Edges edges;
    private boolean selected;

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryAssetsType() {
        return categoryAssetsType;
    }

    public void setCategoryAssetsType(String categoryAssetsType) {
        this.categoryAssetsType = categoryAssetsType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getApiMessage() {
        return apiMessage;
    }

    public void setApiMessage(String apiMessage) {
        this.apiMessage = apiMessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Edges getEdges() {
        return edges;
    }

    public void setEdges(Edges edges) {
        this.edges = edges;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Both spacings are primitive ints and read 0 when their keys are absent.
     */
    @SerializedName("horizontalSpacing")
    @Expose
    private int horizontalSpacing;
    @SerializedName("verticalSpacing")
    @Expose
    private int verticalSpacing;

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Writes seven entries keyed by the package-name constants. Map.put overwrites an existing
     * key, so running it twice still leaves seven entries rather than fourteen.
     */
    private void populateDefaultShareOptions(){
        packageNameToShareOptions.put(WHATS_APP_PACKAGE_NAME, "whatsApp");
        packageNameToShareOptions.put(FACEBOOK_MESSENGER_PACKAGE_NAME, "facebookMessenger");
        packageNameToShareOptions.put(ANDROID_MESSENGER_PACKAGE_NAME, "androidMessages");
        packageNameToShareOptions.put(SAMSUNG_MESSAGES_PACKAGE_NAME, "samsungMessages");
        packageNameToShareOptions.put(HANGOUTS_PACKAGE_NAME, "hangouts");
        packageNameToShareOptions.put(ALLO_PACKAGE_NAME, "allo");
        packageNameToShareOptions.put(KIK_PACKAGE_NAME, "kik");
    }
}
