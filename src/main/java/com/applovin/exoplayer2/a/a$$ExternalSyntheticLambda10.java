/*
 * Bundles a b.a value, a boolean and a selector number into a p.a callback. When the callback is
 * invoked with a b object, it forwards all three values to one of four static methods of a.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p;

public final class a$$ExternalSyntheticLambda10 implements p.a {

    public final int $r8$classId;
    public final boolean f$1;
    public final Object f$0;

    // The class id picks which of the four callbacks receives the captured values.
    @Override
    public final void invoke(Object object) {
        int id = $r8$classId;
        boolean flag = f$1;
        Object callback = f$0;
        // Ids 0, 1 and 2 each have their own target method, and every other id goes to the default
        // branch, so ids 3 and 7 reach the same method.
        switch (id) {
            case 0:
                a.$r8$lambda$KpE4HX7dzMBs_IoPQH_jCWa_vuQ(((b.a) callback), (boolean) flag, (b) object);
                return;
            case 1:
                a.$r8$lambda$WezGu5tx16FZR9fJWOT48hP8bWc(((b.a) callback), (boolean) flag, (b) object);
                return;
            case 2:
                a.$r8$lambda$kW3ozrhpfzq3ypTqyaF6VZjpgK4(((b.a) callback), (boolean) flag, (b) object);
                return;
            default:
                a.$r8$lambda$2cbv3XWCiPRLAvwzwClzu7HaNzE(((b.a) callback), (boolean) flag, (b) object);
        }
    }

    public a$$ExternalSyntheticLambda10(int classId, b.a callback, boolean flag) {
        this.$r8$classId = classId;
        f$0 = callback;
        f$1 = flag;
    }
}
