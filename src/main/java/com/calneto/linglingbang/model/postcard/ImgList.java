/*
 * Holds image upload results: a list of ImgTemp entries, a list of file names and a single
 * ImgTemp. Accessor names differ from field names, so setmList and getmList reach infoList and
 * getUrlListNew returns TFS_FILE_NAME.
 */
package com.calneto.linglingbang.model.postcard;

import java.util.ArrayList;

public class ImgList {

    private ArrayList<ImgTemp> infoList;
    private ArrayList<String> TFS_FILE_NAME;
    private ImgTemp info;


    /**
     * No setter exists for info, so it stays null unless filled from outside the class.
     */
    public ImgTemp getInfo() {
        return info;
    }


    public void setmList(ArrayList<ImgTemp> list) {
        this.infoList = list;
    }

    public ArrayList<ImgTemp> getmList() {
        return infoList;
    }

    /**
     *@description 获取新的图片名集合
     *@return java.util.ArrayList<java.lang.String>
     */
    public ArrayList<String> getUrlListNew() {
        return TFS_FILE_NAME;
    }

    /**
     * Non-static inner class, so each ImgTemp needs an enclosing ImgList instance; setImgUrl and
     * getImgUrl read and write the field url.
     */
    public class ImgTemp {

        private String url;
        private String thumbUrl;
        private String newFileName;
        private String originFileName;
        private String type;


        public void setImgUrl(String imgUrl) {
            this.url = imgUrl;
        }

        public String getImgUrl() {
            return url;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }


        public void setNewFileName(String fileName) {
            this.newFileName = fileName;
        }

        public String getNewFileName() {
            return newFileName;
        }


        public void setType(String fileType) {
            this.type = fileType;
        }
        public String getType() {
            return type;
        }

    }


}
