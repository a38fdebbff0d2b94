package im.varicom.colorful.bean;

import com.varicom.api.domain.Feed;

import java.util.List;

/**
 * What a message holds, by its type: 1 text, 2 image, 3 voice, 4 video, 5 location, 6 contact card,
 * 7 feed, 8 article, 9 local notice, 10 live, 11 operate card, 12 card. The Boolean flags are the
 * message's state on this device and are not sent.
 */
public class MessageBody {

    public int type;
    public String text;
    public long time;
    public String imageUrl;
    public String voiceUrl;
    public Integer voiceLength;
    public String videoUrl;
    public String videoImageUrl;
    public Integer videoLength;
    public Location location;
    public News articleString;
    public CommonCard cardString;
    public Feed feedString;
    public OperateCard operateCardString;
    public Long rid;
    public String userAvatar;
    public Integer userGender;
    public Integer userLevel;
    public String userNickname;
    /** the uids that the message mentions */
    public List<Long> atList;
    public Boolean isShowFailureIcon;
    public Boolean isShowSendTime;
    public Boolean isSendingSuccess;
    public Boolean isFileUploadSuccess;
    public Boolean isChecked;
}
