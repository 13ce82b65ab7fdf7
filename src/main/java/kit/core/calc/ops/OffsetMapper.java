package kit.core.calc.ops;

/**
 * Maps a value into one of mod slots; CommonUtils.modViaJ adds its offset to the slot it answers.
 */
public interface OffsetMapper {
    int map(int value, int mod);
}
