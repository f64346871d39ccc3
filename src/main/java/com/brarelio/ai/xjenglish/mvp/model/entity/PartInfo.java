/*
 * Holds three PartInfoDetail records, one per part; since PartInfoDetail is also Serializable, the
 * whole object can be written with Java serialization. Any part left unset is null, so each needs
 * a null check before use.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class PartInfo implements Serializable {

    private PartInfoDetail part1;
    private PartInfoDetail part2;
    private PartInfoDetail part3;

    public final PartInfoDetail getPart1() {
        return part1;
    }

    public final PartInfoDetail getPart2() {
        return part2;
    }

    public final PartInfoDetail getPart3() {
        return part3;
    }

    public final void setPart1(PartInfoDetail part1) {
        this.part1 = part1;
    }

    public final void setPart2(PartInfoDetail part2) {
        this.part2 = part2;
    }

    public final void setPart3(PartInfoDetail part3) {
        this.part3 = part3;
    }
}
