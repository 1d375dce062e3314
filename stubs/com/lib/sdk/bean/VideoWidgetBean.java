// Stands in for the vendor's native device SDK: a JSON config bean (fastjson), with the fields its
// callers read and write, named as in the device's JSON.
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoWidgetBean {
    private ChannelTitle channelTitle;
    private Color channelTitleAttribute;
    private Color timeTitleAttribute;

    @JSONField(name = "ChannelTitle")
    public ChannelTitle getChannelTitle() {
        return channelTitle;
    }

    @JSONField(name = "ChannelTitle")
    public void setChannelTitle(ChannelTitle channelTitle) {
        this.channelTitle = channelTitle;
    }

    @JSONField(name = "ChannelTitleAttribute")
    public Color getChannelTitleAttribute() {
        return channelTitleAttribute;
    }

    @JSONField(name = "ChannelTitleAttribute")
    public void setChannelTitleAttribute(Color channelTitleAttribute) {
        this.channelTitleAttribute = channelTitleAttribute;
    }

    @JSONField(name = "TimeTitleAttribute")
    public Color getTimeTitleAttribute() {
        return timeTitleAttribute;
    }

    @JSONField(name = "TimeTitleAttribute")
    public void setTimeTitleAttribute(Color timeTitleAttribute) {
        this.timeTitleAttribute = timeTitleAttribute;
    }

    public static class ChannelTitle {
        private String name;

        @JSONField(name = "Name")
        public String getName() {
            return name;
        }

        @JSONField(name = "Name")
        public void setName(String name) {
            this.name = name;
        }
    }

    /** Where and how a title is laid over the picture. */
    public static class Color {
        private boolean encodeBlend;
        private boolean previewBlend;
        private int[] relativePos;

        @JSONField(name = "EncodeBlend")
        public boolean isEncodeBlend() {
            return encodeBlend;
        }

        @JSONField(name = "EncodeBlend")
        public void setEncodeBlend(boolean encodeBlend) {
            this.encodeBlend = encodeBlend;
        }

        @JSONField(name = "PreviewBlend")
        public boolean isPreviewBlend() {
            return previewBlend;
        }

        @JSONField(name = "PreviewBlend")
        public void setPreviewBlend(boolean previewBlend) {
            this.previewBlend = previewBlend;
        }

        @JSONField(name = "RelativePos")
        public int[] getRelativePos() {
            return relativePos;
        }

        @JSONField(name = "RelativePos")
        public void setRelativePos(int[] relativePos) {
            this.relativePos = relativePos;
        }
    }
}
