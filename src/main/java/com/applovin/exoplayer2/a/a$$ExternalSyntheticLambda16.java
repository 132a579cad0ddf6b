/*
 * Captures a b.a, an int and two an.e values, then forwards all of them along with the invoked b
 * object to one static method of a.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.p;

public final class a$$ExternalSyntheticLambda16 implements p.a {
    public final b.a f$0;
    public final int f$1;
    public final an.e f$2;
    public final an.e f$3;

    /**
     * The int is the last parameter here, but it is stored as f$1 and passed second to the target
     * method.
     */
    public a$$ExternalSyntheticLambda16(b.a callback, an.e first, an.e second, int mode) {
        f$0 = callback;
        f$1 = mode;
        f$2 = first;
        f$3 = second;
    }

    @Override
    public final void invoke(Object object) {
        an.e second = f$3;
        b target = (b) object;
        a.$r8$lambda$wfEBJyhtDaSSrdak3fwHyyM6VXY(f$0, f$1, f$2, second, target);
    }
}
