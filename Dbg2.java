import com.fenbetix.protocol.snmp.*;
public class Dbg2 {
  public static void main(String[] a) throws Exception {
    byte[] b = java.nio.file.Files.readAllBytes(java.nio.file.Path.of("/tmp/dbg/inform.bin"));
    TrapReceiver2 r = new TrapReceiver2(0);
    r.addListener((src,msg) -> System.out.println("GOT " + msg.getClass() + " " + ((SnmpDataType)msg).getType()));
    SnmpDataType d = new SnmpDecoder(b, b.length).decodeValue(false);
    System.out.println("decoded " + d.getClass() + " " + d.getType() + " cmd=" + ((SnmpPdu)d).getCommand());
    System.out.println(r.process(b, b.length, java.net.InetAddress.getLoopbackAddress(), 1, null));
    System.exit(0);
  }
}
