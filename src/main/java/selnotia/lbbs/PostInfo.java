/*
 * Holds the fields of one post as parsed from the server's reply. flag is a bit set;
 * MoreMenuItemClickListener tests bits 1, 2 and 4. Counts such as praiseNum are kept as the
 * strings shown.
 */
package selnotia.lbbs;

/**
 * The post shown by LbbsPostViewActivity, as the server describes it.
 */
public class PostInfo {
	public String postId, uid, kindId, kind, kindDesc, kindImgId, subject, content, userName, txId, addr;
	public String praiseNum, readNum, replyNumStr, subReplyNumStr, audioId;
	public int flag, userLevel, postPm;
	public long replyNum, subReplyNum, createTime, editTime, audioLen;
	public double lat, lng;
	public boolean isPraise, isCollect, isAnonymous;
}
