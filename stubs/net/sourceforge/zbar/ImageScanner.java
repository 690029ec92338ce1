/*
 * Stand-in for ZBar's ImageScanner (a native Android library that no registry serves as a jar and
 * that can't run on this JVM). It hands the decoding on to com.google.zxing, which finds every code
 * in the image; the density settings are accepted, as zxing reads the whole image.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;

public class ImageScanner {
    private final GenericMultipleBarcodeReader reader = new GenericMultipleBarcodeReader(new MultiFormatReader());
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    public void setConfig(int symbol, int config, int value) {
    }

    // Returns how many codes the image holds; getResults gives them.
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<>();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                0, 0, image.width, image.height, false);
        try {
            for (Result result : reader.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source))))
                found.add(new Symbol(result.getText()));
        } catch (NotFoundException e) {
            // no code in this image
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
