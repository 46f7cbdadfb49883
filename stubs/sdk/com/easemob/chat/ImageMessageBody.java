// Stand-in for the EaseMob chat SDK (not served by any registry): an image body; the local service keeps the file where it is.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final File file;

    public ImageMessageBody(File file) {
        this.file = file;
    }

    public String getLocalUrl() {
        return file.getAbsolutePath();
    }

    public String getThumbnailUrl() {
        return "file://" + file.getAbsolutePath();
    }
}
