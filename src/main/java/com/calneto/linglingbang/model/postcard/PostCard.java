/*
 * Holds one post as a serializable value object with these parts: its id, type and reward codes,
 * title and content pieces, and view, praise, comment, share and forward counters. It also holds
 * 0/1 flags about the post and the viewer, author and channel details, car-related fields and
 * label data. Apart from plain getters and setters, the only logic is equality, which looks at
 * postId alone. Nested types hold constant codes for post types, question-and-answer keys and
 * reward tiers.
 */
package com.calneto.linglingbang.model.postcard;

import com.calneto.linglingbang.model.user.User;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Description: 帖子Vo
 */
public class PostCard implements Serializable {
    /**
     * Sole input to equals and hashCode; a null id is allowed and then equals only another card
     * whose id is also null.
     */
    private String postId;
    //转发评论ID
    private long forwardPostId;
    /**
     * Held as a String while the PostType codes are ints, so comparing them needs a parse such as
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    private String postTypeId;
    /**
     * Also a String, while RewardType ids are the ints 0 to 3.
     */
    private String rewardTypeId;
    private String postTitle;
    private String postRemark;
    private List<PostCardItem> imgTexts;
    private int status;
    private int postShowCount;// 浏览量
    private int postPraiseCount;// 点赞量
    private int postCommentCount;// 评论量
    private int postShareCount;// 分享量
    private int postForwardCount;
    /**
     * These flags are ints, 0 or 1 by their comments, not booleans; the setters store any int
     * without checking the range.
     */
    private int isTop;// 是否置顶0否，1是
    private int isRecommend;// 是否推荐 0否，1是
    private int isPublic;// 是否公开0否，1是
    private int isElite;//是否精品
    /**
     * Unlike the int flags this one is a boolean, so its accessors are named isTopOrPub and
     * setTopOrPub.
     */
    private boolean isTopOrPub;//权限
    private int isAccept;//是否被采纳
    private int isFavorite;// 是否收藏
    private int isPraise;// 是否点赞
    private int isChief;// 是否自己（1）
    private int iAdopt; // 被采纳数量

    /**
     * Defaults to false; its accessors follow the boolean naming form isEmptyCard and
     * setEmptyCard.
     */
    private boolean isEmptyCard;
    private String userId;//发布人ID
    private User author;
    /**
     * Boxed Long, so getCreationDate may return null, and unboxing that to a long throws
     * NullPointerException.
     */
    private Long creationDate;//发布时间
    private String channelId;//频道ID
    private String channelName;//频道名称
    /**
     * Boxed like creationDate and null until set.
     */
    private Long lastModifyedDate;//修改时间
    private String operatorUserId;//操作人ID
    private String operaType;//操作类型
    private String Images;
    /**
     * setImages and getImages store and return this array by reference, so later changes the
     * caller makes to the array show through the card; texts works the same way.
     */
    private String[] images = null;//post图片关联字段,用于发帖时展示图片
    private String[] texts = null;//post文字关联字段,用于发帖时传递post内容描述
    private String postOperateTitle;//支持标题 pc
    private String carTypeId;//车系ID
    private String carTypeStr;//车系String类型
    private String postText;
    private String postLabelId;//选中的标签IDString
    private String vinCode;//VIN码
    private ExperiencePostCar postCarVo;

    private int operationValue; //操作值（用于标记某条数据）
    private int rewardValue; //悬赏金额
    private int channelClass;

    /**
     * Integer-keyed map of label lists; it stays null until setLabelMap is called.
     */
    private Map<Integer, List<PostLabel>> labelMap;
    private List<ExperiencePostCarType> attentionCarTypeList;

    /**
     * Two cards are equal when they have the same runtime class and the same postId, whatever
     * their other fields. For example, two cards with postId "42" but different titles and counts
     * are equal. The getClass check means an instance of a subclass never equals a plain PostCard.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PostCard postCard = (PostCard) o;
        return getPostId() != null ? getPostId().equals(postCard.getPostId()) : postCard.getPostId() == null;
    }

    /**
     * Mirrors equals by hashing postId alone, returning 0 for a null id, so equal cards always
     * share a hash code.
     */
    @Override
    public int hashCode() {
        return getPostId() != null ? getPostId().hashCode() : 0;
    }

    /**
     * Int codes for post types, not declared in numeric order: QUESTION is 1 while ASK_TECHNICIAN
     * is 2; no codes 5 to 7 are defined here.
     */
    public static class PostType{
        /* 普通图文 */
        public static final int IMAGE_TEXT = 0;
        /* 技师问答 */
        public static final int ASK_TECHNICIAN = 2;
        /* 老司机问答 */
        public static final int ASK_SOPHISTICATED_DRIVER = 3;
        /* 精致生活 */
        public static final int QUESTION = 1;
        /* 买车经验 */
        public static final int CAR_BUYING_EXPERIENCE = 4;
        /* 编辑买车经验 */
        public static final int EDIT_CAR_BUYING_POST_CARD = 8;
        /* 专门大奖赛 */
        public static final int SHARE_GAME = 10;
        /* 新车专区图文 */
        public static final int NEW_VEHICLE_ZONE_IMAGE_TEXT = 11;
        /**
         * Code 9, next to EDIT_CAR_BUYING_POST_CARD at 8.
         */
        public static final int EDIT_POST_CARD = 9;
    }

    /**
     * String values for the question category, plus SORT_TYPE, which is a key name whose
     * hot-question value is the int SORT_TYPE_HOT_QUESTIONS.
     */
    public static class QAType {
        //技师
        public static final String TECHNICIAN = "tech";
        //老司机
        public static final String SOPHISTICATED_DRIVER = "driver";
        //普通问题
        public static final String NORMAL_QUESTION = "channel";
        //排序类型
        public static final String SORT_TYPE = "sort_type";
        //热门问题排序类型
        public static final int SORT_TYPE_HOT_QUESTIONS = 1;
    }

    /**
     * Each tier pairs a type id with a gold-coin amount, and the ids follow declaration order. For
     * example, REWARD_30 has typeId 2, ordinal 2 and 30 coins.
     */
    public enum RewardType{
        /* 元宝悬赏 */
        REWARD_0(0,0),
        REWARD_10(1,10),
        REWARD_30(2,30),
        REWARD_60(3,60);

        /**
         * Set only by the constructor and never changed, since there are no setters, so each
         * constant keeps its id and amount.
         */
        private int mTypeId;
        private int mGoldCoin;

        RewardType(int typeId, int goldCoin) {
            this.mTypeId = typeId;
            this.mGoldCoin = goldCoin;
        }

        public int getTypeId() {
            return mTypeId;
        }

        public int getGoldCoin() {
            return mGoldCoin;
        }
    }

    public User getAuthor() {
        return author;
    }
    public void setAuthor(User author) {
        this.author = author;
    }
    public String getPostId() {
        return postId;
    }
    public void setPostId(String postId) {
        this.postId = postId;
    }

    public long getForwardPostId() {
        return forwardPostId;
    }

    public void setForwardPostId(long forwardPostId) {
        this.forwardPostId = forwardPostId;
    }

    public String getPostTypeId() {
        return postTypeId;
    }
    public void setPostTypeId(String postTypeId) {
        this.postTypeId = postTypeId;
    }

    public String getRewardTypeId() {
        return rewardTypeId;
    }

    public void setRewardTypeId(String rewardTypeId) {
        this.rewardTypeId = rewardTypeId;
    }

    public String getPostTitle() {
        return postTitle;
    }
    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }
    public String getPostRemark() {
        return postRemark;
    }
    public void setPostRemark(String postRemark) {
        this.postRemark = postRemark;
    }
    /**
     * The list is stored and returned by reference, not copied.
     */
    public List<PostCardItem> getImgTexts() {
        return imgTexts;
    }
    public void setImgTexts(List<PostCardItem> imgTexts) {
        this.imgTexts = imgTexts;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    public int getPostShowCount() {
        return postShowCount;
    }
    public void setPostShowCount(int postShowCount) {
        this.postShowCount = postShowCount;
    }
    public int getPostPraiseCount() {
        return postPraiseCount;
    }
    public void setPostPraiseCount(int postPraiseCount) {
        this.postPraiseCount = postPraiseCount;
    }
    public int getPostCommentCount() {
        return postCommentCount;
    }
    public void setPostCommentCount(int postCommentCount) {
        this.postCommentCount = postCommentCount;
    }
    public int getPostShareCount() {
        return postShareCount;
    }
    public void setPostShareCount(int postShareCount) {
        this.postShareCount = postShareCount;
    }
    public int getPostForwardCount() {
        return postForwardCount;
    }
    public void setPostForwardCount(int postForwardCount) {
        this.postForwardCount = postForwardCount;
    }
    public int getIsTop() {
        return isTop;
    }
    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
    public int getIsPublic() {
        return isPublic;
    }
    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }
    public int getIsElite() {
        return isElite;
    }
    public void setIsElite(int isElite) {
        this.isElite = isElite;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Long getLastModifyedDate() {
        return lastModifyedDate;
    }

    public void setLastModifyedDate(Long lastModifyedDate) {
        this.lastModifyedDate = lastModifyedDate;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isEmptyCard() {
        return isEmptyCard;
    }

    public void setEmptyCard(boolean emptyCard) {
        isEmptyCard = emptyCard;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getOperaType() {
        return operaType;
    }

    public void setOperaType(String operaType) {
        this.operaType = operaType;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String[] getTexts() {
        return texts;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    /**
     * This String overload writes the capitalised Images field, not the images array that
     * getImages returns.
     */
    public void setImages(String images) {
        Images = images;
    }

    public int getIsChief() {
        return isChief;
    }

    public void setIsChief(int isChief) {
        this.isChief = isChief;
    }

    public String getPostOperateTitle() {
        return postOperateTitle;
    }

    public void setPostOperateTitle(String postOperateTitle) {
        this.postOperateTitle = postOperateTitle;
    }

    public boolean isTopOrPub() {
        return isTopOrPub;
    }

    public void setTopOrPub(boolean topOrPub) {
        isTopOrPub = topOrPub;
    }

    public int getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getPostLabelId() {
        return postLabelId;
    }

    public void setPostLabelId(String postLabelId) {
        this.postLabelId = postLabelId;
    }

    public String getCarTypeStr() {
        return carTypeStr;
    }

    public void setCarTypeStr(String carTypeStr) {
        this.carTypeStr = carTypeStr;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public String getPostText() {
        return postText;
    }

    public ExperiencePostCar getPostCarVo() {
        return postCarVo;
    }

    public void setPostCarVo(ExperiencePostCar postCarVo) {
        this.postCarVo = postCarVo;
    }

    public Map<Integer, List<PostLabel>> getLabelMap() {
        return labelMap;
    }

    public void setLabelMap(Map<Integer, List<PostLabel>> labelMap) {
        this.labelMap = labelMap;
    }

    public List<ExperiencePostCarType> getAttentionCarTypeList() {
        return attentionCarTypeList;
    }

    public void setAttentionCarTypeList(List<ExperiencePostCarType> attentionCarTypeList) {
        this.attentionCarTypeList = attentionCarTypeList;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public int getOperationValue() {
        return operationValue;
    }

    public void setOperationValue(int operationValue) {
        this.operationValue = operationValue;
    }

    public int getiAdopt() {
        return iAdopt;
    }

    public void setiAdopt(int iAdopt) {
        this.iAdopt = iAdopt;
    }

    /**
     * Stored apart from rewardTypeId; nothing in this class keeps it equal to the gold coins of
     * the matching RewardType.
     */
    public int getRewardValue() {
        return rewardValue;
    }

    public void setRewardValue(int rewardValue) {
        this.rewardValue = rewardValue;
    }

    public int getChannelClass() {
        return channelClass;
    }

    public void setChannelClass(int channelClass) {
        this.channelClass = channelClass;
    }
}
