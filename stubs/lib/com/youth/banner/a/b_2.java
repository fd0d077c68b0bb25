// Stand-in for youth Banner's page click listener (obfuscated a.b_2).
package com.youth.banner.a;

public interface b_2 {
    void a(int position);
}
