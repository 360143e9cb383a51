package com.solvevik.cameraW;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void barcode() {
        ToBarcode a = Robolectric.buildActivity(ToBarcode.class).setup().get();
        assertFalse(a.isFinishing());
        FullBack f = Robolectric.buildActivity(FullBack.class).setup().get();
        assertNotNull(f.findViewById(R.id.capture));
    }
}
