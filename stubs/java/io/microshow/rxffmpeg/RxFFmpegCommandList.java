// Stand-in for RxFFmpeg's command list (not served): the arguments of one ffmpeg run.
package io.microshow.rxffmpeg;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts as "ffmpeg -y" (overwrite the output); append adds one argument.
 */
public class RxFFmpegCommandList {

    private final List<String> args = new ArrayList<>();

    public RxFFmpegCommandList() {
        args.add("ffmpeg");
        args.add("-y");
    }

    public RxFFmpegCommandList append(String arg) {
        args.add(arg);
        return this;
    }

    public String[] build() {
        return args.toArray(new String[0]);
    }
}
