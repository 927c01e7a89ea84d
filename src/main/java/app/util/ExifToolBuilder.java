package app.util;

import android.content.Context;

import java.util.ArrayList;

/**
 * Builds the argument list that ExifTool.execute hands to Perl: the exiftool script first, then
 * the ExifTool arguments.
 */
public abstract class ExifToolBuilder {

    public static ArrayList<String> buildArguments(Context context, ArrayList<String> args) {
        ArrayList<String> command = new ArrayList<>();
        command.add(ExifToolFacade.helper.getExecutablePath(context));
        command.addAll(args);
        return command;
    }
}
