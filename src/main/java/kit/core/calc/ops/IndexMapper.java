package kit.core.calc.ops;

/**
 * Maps a value into one of mod slots; CommonUtils.modViaI answers the slot it gives.
 */
public interface IndexMapper {
    int map(int value, int mod);
}
