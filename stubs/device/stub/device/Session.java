// The start's Android part: Robolectric hosts the app and this session reads typed commands, one a
// line, from standard input, printing the screen after each (see Host for the commands).
package stub.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class Session {

    @Test
    public void run() throws IOException {
        Net.install();
        Host host = new Host();
        host.start();
        System.out.print(host.screen());
        System.out.print("> ");
        System.out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println(line.trim().isEmpty() ? "" : "# " + line.trim());
            try {
                if (!host.command(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println("  ! " + e.getMessage());
                if (!(e instanceof IllegalArgumentException) && !(e instanceof IllegalStateException)) {
                    e.printStackTrace(System.out);
                }
            }
            System.out.print(host.screen());
            System.out.print("> ");
            System.out.flush();
        }
    }
}
