package com.valbevio.bjss.p06;

import com.valbevio.bjss.AppTest;
import org.junit.Test;

public class SettingsTest extends AppTest {
    @Test
    public void warm() {
    }
}
