/*
 * Describes one training subject: a name, an int type code, an int last-practice state and two
 * flags, all reached through direct getters and setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class TrainingSubjectsBean {
    private boolean isFinished;
    private int lastPracQuesSetStat;
    private String name;
    private int trainingType;
    private boolean unLock;

    public int getLastPracQuesSetStat() {
        return lastPracQuesSetStat;
    }

    public String getName() {
        return name;
    }

    public int getTrainingType() {
        return trainingType;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isUnLock() {
        return unLock;
    }

    /**
     * The setter is setFinished while the field is isFinished and the getter is isFinished(), so
     * the JavaBeans property here is finished.
     */
    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setLastPracQuesSetStat(int lastPracQuesSetStat) {
        this.lastPracQuesSetStat = lastPracQuesSetStat;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrainingType(int trainingType) {
        this.trainingType = trainingType;
    }

    public void setUnLock(boolean unLock) {
        this.unLock = unLock;
    }
}
