package kit.core.calc.ops;

/**
 * Maps a value into one of mod slots; CommonUtils.modViaL and modViaLShort add their offset to
 * the slot it answers.
 */
public interface SlotMapper {
    int map(int value, int mod);
}
