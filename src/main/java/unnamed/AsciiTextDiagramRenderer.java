/*
 * Fills the inherited labels table with plain ASCII strings for the indexes from 1 to 46.
 */
package unnamed;

public class AsciiTextDiagramRenderer extends TextDiagramRenderer {
    public AsciiTextDiagramRenderer() {}
    
    public void initNames() {
        // The array has 50 slots, but only indexes 1–46 are set; index 0 and indexes 47–49 stay
        // null, so a lookup there yields null rather than a string.
        labels = new String[50];
        // Every entry from 1 to 45 is exactly two characters long, and only entry 46 is empty.
        labels[1] = "--";
        labels[2] = "--";
        labels[3] = "| ";
        labels[4] = "| ";
        labels[5] = "+-";
        labels[6] = "+ ";
        labels[7] = "+-";
        labels[8] = "+ ";
        labels[9] = "| ";
        labels[10] = "--";
        labels[11] = "+ ";
        labels[12] = "+-";
        labels[13] = "+-";
        labels[14] = "+ ";
        labels[15] = "|-";
        labels[16] = "| ";
        labels[17] = "XX";
        labels[18] = "--";
        labels[19] = "--";
        labels[20] = "  ";
        // Indexes 21 to 40 come in runs of four that share one letter.
        labels[21] = "G ";
        labels[22] = "G ";
        labels[23] = "G ";
        labels[24] = "G ";
        labels[25] = "A ";
        labels[26] = "A ";
        labels[27] = "A ";
        labels[28] = "A ";
        labels[29] = "C ";
        labels[30] = "C ";
        labels[31] = "C ";
        labels[32] = "C ";
        labels[33] = "D ";
        labels[34] = "D ";
        labels[35] = "D ";
        labels[36] = "D ";
        labels[37] = "R ";
        labels[38] = "R ";
        labels[39] = "R ";
        labels[40] = "R ";
        labels[41] = "^ ";
        labels[42] = "V ";
        labels[43] = "->";
        labels[44] = "<-";
        labels[45] = "  ";
        labels[46] = "";
    }
}
