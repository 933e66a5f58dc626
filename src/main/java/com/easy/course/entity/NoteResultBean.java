package com.easy.course.entity;

/**
 * Reply of mobile/voice/addBatchVoice: the new note's id and its cover file.
 */
public class NoteResultBean {
    private long voiceId;
    private CoverInfo coverInfo;

    public long getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(long voiceId) {
        this.voiceId = voiceId;
    }

    public CoverInfo getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(CoverInfo coverInfo) {
        this.coverInfo = coverInfo;
    }
}
