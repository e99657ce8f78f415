/*
 * Holds one reply as parsed from the server. subReplies may be null, and the adapter checks for
 * that. replyTime is in seconds; the adapter multiplies it by 1000.
 */
package selnotia.lbbs;

import java.util.List;

/**
 * A reply to the post, with its sub-replies.
 */
public class ReplyInfo {
	public String replyId, postId, uid, userName, txId, content, postOwnerUid, audioId, audioKind;
	public long replyTime, editTime, layer, audioLen;
	public int praiseNum, userLevel, userPm;
	public boolean isPraise, isCollect, isReport, isHidden, viewerIsOwner, viewerCanManage;
	public List<SubReplyInfo> subReplies;
}
