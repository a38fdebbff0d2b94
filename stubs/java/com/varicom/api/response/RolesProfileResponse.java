/*
 * Stand-in for the maker's API SDK (not served by any registry): a role's profile, the role and the
 * counts of what it has (null when the server sends no counts).
 */
package com.varicom.api.response;

import com.varicom.api.domain.UserRole;

public class RolesProfileResponse {

    private UserRole roles;
    private Dynamic dynamic;

    public UserRole getRoles() {
        return roles;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public static class Dynamic {

        private Integer interestNum;
        private Integer feedNum;
        private Integer favoriteNum;
        private Integer roleClubNum;
        private Integer commentNum;
        private Integer followNum;
        private Integer fansNum;
        private Integer picturesNum;
        private Integer videosNum;

        public Integer getInterestNum() {
            return interestNum;
        }

        public Integer getFeedNum() {
            return feedNum;
        }

        public Integer getFavoriteNum() {
            return favoriteNum;
        }

        public void setFavoriteNum(int favoriteNum) {
            this.favoriteNum = favoriteNum;
        }

        public Integer getRoleClubNum() {
            return roleClubNum;
        }

        public Integer getCommentNum() {
            return commentNum;
        }

        public Integer getFollowNum() {
            return followNum;
        }

        public Integer getFansNum() {
            return fansNum;
        }

        public void setPicturesNum(int picturesNum) {
            this.picturesNum = picturesNum;
        }

        public void setVideosNum(int videosNum) {
            this.videosNum = videosNum;
        }
    }
}
