/*
 * Holds integer resource IDs, used as view tags, as static constants.
 */
package androidx.fragment;

public final class R$id {
    public static final int fragment_container_view_tag = 2131362217;
    public static final int special_effects_controller_view_tag = 2131362674;
    public static final int visible_removing_fragment_view_tag = 2131362938;

    /**
     * Private so the class cannot be instantiated.
     */
    private R$id() {}
}
