package com.evmeto.lib.dylog.log;

import static org.junit.Assert.assertTrue;

import com.evmeto.lib.dylog.DyLog;
import com.evmeto.xl.douyutv.AppTestRunner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A step logged once the program has started lands in the day's log file that the feedback upload zips. */
@RunWith(AppTestRunner.class)
public class StepLogTest {

    @Test
    public void aStepIsWrittenToTheLogFile() throws Exception {
        StepLog.logStep("feedback", "step written");
        File[] files = DyLog.getLogDir().listFiles();
        String text = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(text, text.contains("Step-feedback") && text.contains("step written"));
    }
}
