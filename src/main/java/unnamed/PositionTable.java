/*
 * Constant int arrays shared as interface fields; each X array pairs its four entries by index
 * with its Y array.
 */
package unnamed;

public interface PositionTable {
    int[] startPositions = {155, 272};
    int[] bubblePositions = {61, 190, 40, 110, 80, 110, 100, 20, 36, 17};
    int[] highlightX = {120, 76, 134, 55};
    int[] highlightY = {144, 195, 260, 290};
    int[] introX = {127, 83, 141, 62};
    int[] introY = {127, 178, 243, 273};
}
