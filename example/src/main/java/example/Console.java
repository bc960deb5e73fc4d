// The example console: loads the mod into the stand-in host and does what a player types.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import standin.Host;
import standin.PlayerActions;

public class Console {
    public static void main(String[] args) throws Exception {
        // The world folder comes from the first argument and is "world" when none is given.
        Path world = Path.of(args.length > 0 ? args[0] : "world");
        // The flag passed to Host is false only when the second argument is exactly --server; with
        // one or no argument it is true.
        Host host = new Host(world, !(args.length > 1 && args[1].equals("--server")));
        PlayerActions act = new PlayerActions(host);
        host.tick(1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Splitting the trimmed line on runs of whitespace gives a single empty word for a
            // blank line, which the next check skips.
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            // A missing word (ArrayIndexOutOfBoundsException) or a bad number
            // (NumberFormatException) is printed after "! ", and the loop goes on to the next
            // line.
            try {
                switch (w[0]) {
                    // Returns right after stopping the host, so the stop after the loop runs only
                    // when input ends.
                    case "quit" -> { host.stop(); return; }
                    case "wait" -> act.waitTicks(Integer.parseInt(w[1]));
                    case "give" -> act.give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                    case "use" -> act.use();
                    case "click" -> act.click(i(w[1]), i(w[2]), i(w[3]));
                    case "hit" -> act.hit(i(w[1]), i(w[2]), i(w[3]));
                    case "break" -> act.breakBlock(i(w[1]), i(w[2]), i(w[3]));
                    case "talk" -> act.talk();
                    case "slot" -> act.slot(i(w[1]));
                    case "close" -> act.close();
                    case "goto" -> act.goTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                    case "hold" -> act.hold(i(w[1]));
                    case "wear" -> act.wear();
                    case "drop" -> act.drop();
                    case "sneak" -> act.sneak(w[1].equals("on"));
                    case "effect" -> act.effect(w[1], i(w[2]), w.length > 3 ? i(w[3]) : 0);
                    case "die" -> act.die();
                    case "respawn" -> act.respawn();
                    case "relog" -> act.relog();
                    case "inv" -> act.inv();
                    case "where" -> act.where();
                    case "title" -> Minecraft.m_91087_().openTitle();
                    // Cuts the five letters of "press" from the trimmed line and keeps the rest
                    // whole, so "press Some Label" passes "Some Label" with its inner space.
                    case "press" -> Minecraft.m_91087_().press(line.trim().substring(5).trim());
                    case "key" -> Minecraft.m_91087_().key(i(w[1]));
                    case "frame" -> Minecraft.m_91087_().frame();
                    // A word starting with "/" sends the whole trimmed line as a command; any
                    // other unknown word is echoed after "? ".
                    default -> { if (w[0].startsWith("/")) act.command(line.trim()); else System.out.println("? " + w[0]); }
                }
            } catch (RuntimeException e) { System.out.println("! " + e); }
        }
        host.stop();
    }
    private static int i(String s) { return Integer.parseInt(s); }
}
