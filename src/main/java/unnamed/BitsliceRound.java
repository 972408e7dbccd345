/*
 * Runs a fixed, branch-free network of AND, OR, NOT and XOR steps over the fields of a shared
 * CipherState. It reads some fields, reuses others as scratch, and folds results back into others
 * by XOR. No shifts or arithmetic occur, so bit i of every result depends only on bit i of the
 * operands, and each bit position evaluates the same boolean circuit independently. BitsliceRound
 * holds only the state reference, and process is its single entry point, so data enters and
 * leaves only through that object. Many fields are rewritten more than once per call, so statement
 * order defines the function.
 */
package unnamed;

/**
 * The only field is the CipherState reference. Two instances built on the same CipherState act on
 * the same words, so each call sees the effects of every earlier call made through either
 * instance. The code has no synchronization, so concurrent calls on one state would interleave
 * these read-modify-write steps.
 */
final class BitsliceRound implements BlockTransform {
   /**
    * Assigned once in the constructor. The reference never changes, but process overwrites the
    * object's fields on every call, so the same object supplies the operands and receives the
    * results.
    */
   private final CipherState state;

   /**
    * Stores the reference with no null check. A null argument is accepted here and only fails with
    * a NullPointerException on the first field access inside process.
    */
   BitsliceRound(CipherState state) {
       this.state = state;
   }

   // Bitsliced boolean network over the shared state words; the byte arrays are not read or written here.
   @Override
   public final void process(byte[] in, byte[] out) {
      // From here on, order is essential. aF is mixed with aD, masked by ci, XORed with bK, and
      // used to update F; only then is aF overwritten with p | F. Per bit, with aF=1, aD=1, ci=1
      // and bK=0, aF becomes 0, then ci & ~0 = 1, then 1 ^ 0 = 1, so F flips.
      this.state.aF ^= this.state.aD;
      this.state.aF = this.state.ci & ~this.state.aF;
      this.state.aF ^= this.state.bK;
      this.state.F ^= this.state.aF;
      // F is not written again in this call, so every later read of F sees the value produced just
      // above.
      this.state.aF = this.state.p | this.state.F;
      // bK, aD, bZ and the c-prefixed words below are scratch. bK was read just above and is
      // replaced here with al | F. It is read by bX and cw, then rebuilt again from (N & F) ^ aD.
      this.state.bK = this.state.al | this.state.F;
      // aD holds F & al only briefly. It feeds s and the rebuilt bK and is then overwritten with F
      // & p, so s and bK must be computed before that reassignment.
      this.state.aD = this.state.F & this.state.al;
      this.state.s = this.state.N & this.state.aD;
      // bZ = al ^ F. Per bit, with al=1, F=0 and N=1: bK=1, aD=0, bZ=1, then bX = N & ~1 = 0
      // before the XOR with bK, so bX ends as 1.
      this.state.bZ = this.state.al ^ this.state.F;
      this.state.bX = this.state.N & ~this.state.bZ;
      this.state.bX ^= this.state.bK;
      // These two steps give W = (N & bZ) ^ bZ, which equals bZ & ~N. With bZ=1 and N=0, W=1; with
      // bZ=1 and N=1, W=0. ce and aR below are the other two combinations of N and the same bZ.
      this.state.W = this.state.N & this.state.bZ;
      this.state.W ^= this.state.bZ;
      this.state.ce = this.state.N & ~this.state.bZ;
      this.state.aR = this.state.bZ ^ this.state.N;
      // ag and cw use the bK value equal to al | F. bK is replaced on the next lines, so these two
      // reads must stay ahead of that replacement.
      this.state.ag = this.state.N & ~this.state.F;
      this.state.cw = this.state.N & this.state.F;
      this.state.cw ^= this.state.bK;
      this.state.bK = this.state.N & this.state.F;
      this.state.bK ^= this.state.aD;
      this.state.aD = this.state.F & this.state.p;
      // cx = al & ~F. cy = N & ~cx and the later rewrite cx = N & ~cx produce the same word,
      // because cx is not changed in between. cy then diverges when it absorbs cD.
      this.state.cx = this.state.al & ~this.state.F;
      this.state.cy = this.state.N & ~this.state.cx;
      // cz = cx | F reduces to al | F, because cx only has bits where F is clear. cA becomes (N &
      // cz) ^ cx, and bR absorbs cz before cz is narrowed by N and mixed with the old bZ.
      this.state.cz = this.state.cx | this.state.F;
      this.state.cA = this.state.N & this.state.cz;
      this.state.cA ^= this.state.cx;
      this.state.bR ^= this.state.cz;
      this.state.cz = this.state.N & this.state.cz;
      this.state.cz ^= this.state.bZ;
      this.state.cx = this.state.N & ~this.state.cx;
      // bZ is rebuilt as (N & F) ^ al only after its earlier value, al ^ F, has been read by W,
      // ce, aR and cz. Moving this rebuild earlier would change all four.
      this.state.bZ = this.state.N & this.state.F;
      this.state.bZ ^= this.state.al;
      this.state.cB = this.state.N & ~this.state.F;
      // cC = F & ~al, so cD = F & ~cC reduces to F & al. That value is folded into cy and aH
      // before cD is reused as (N & ~cC) ^ cC.
      this.state.cC = this.state.F & ~this.state.al;
      this.state.cD = this.state.F & ~this.state.cC;
      this.state.cy ^= this.state.cD;
      this.state.aH ^= this.state.cD;
      this.state.cD = this.state.N & ~this.state.cC;
      this.state.cD ^= this.state.cC;
      this.state.cB ^= this.state.cC;
      this.state.cE = this.state.N & ~this.state.cC;
      this.state.cE ^= this.state.F;
      // cF = cC ^ N. Per bit, F=1, al=0 and N=1 give cC=1 and cF=0.
      this.state.cF = this.state.cC ^ this.state.N;
      // bP absorbs y here. y is only rewritten much later, so this step uses y's value from before
      // the call.
      this.state.bP ^= this.state.y;
      // cG is formed as (bP & bT) ^ ak, then kept only where O is set and that value is clear,
      // then XORed with co. O is the value from before the call. The result reaches L through bd.
      this.state.cG = this.state.bP & this.state.bT;
      this.state.cG ^= this.state.ak;
      this.state.cG = this.state.O & ~this.state.cG;
      this.state.cG ^= this.state.co;
      this.state.bd ^= this.state.cG;
      // L changes only here and h only a little further on. The combinations of the two (cj, bL,
      // aa, bH, aA) are computed once both are final.
      this.state.L ^= this.state.bd;
      this.state.bq ^= this.state.bP;
      this.state.bq = this.state.O & ~this.state.bq;
      this.state.bq ^= this.state.az;
      // bq is masked with G's value from before the call. G is overwritten much later, after which
      // every reader of G sees the new word.
      this.state.bq &= ~this.state.G;
      this.state.z ^= this.state.bP;
      this.state.aZ ^= this.state.z;
      // aZ absorbs z before being XORed into bq, so aZ itself keeps z's contribution in the state.
      this.state.bq ^= this.state.aZ;
      this.state.aL ^= this.state.bq;
      // a is cleared where bz is set, using bz's value from before the call, because bz only
      // changes later. a is read here by cn, by t and by at before it is reassigned from bs | aY.
      this.state.a &= ~this.state.bz;
      this.state.cn ^= this.state.a;
      this.state.bf ^= this.state.cn;
      this.state.bf = this.state.ax & ~this.state.bf;
      this.state.bf ^= this.state.q;
      // First of two updates to Q in this call. Every step from here until the later Q = aw ^ Q
      // reads this intermediate Q.
      this.state.Q ^= this.state.bf;
      // bf's previous value has just been folded into Q. From here bf holds bW ^ Q and is consumed
      // by ck further down.
      this.state.bf = this.state.bW ^ this.state.Q;
      // Many steps in this block follow one pattern. A word is masked by Q (X & Q or Q & ~X),
      // XORed with a partner, masked by A, and sometimes ORed with bu. A and bu are only rewritten
      // further on, so each step here reads their values from before the call.
      this.state.aC = this.state.Q & ~this.state.aC;
      this.state.bL = this.state.Q & this.state.bL;
      this.state.bL ^= this.state.bV;
      this.state.bL = this.state.A & ~this.state.bL;
      this.state.bV = this.state.Q & ~this.state.I;
      this.state.bV ^= this.state.n;
      this.state.bV = this.state.A & this.state.bV;
      this.state.n = this.state.Q & this.state.Y;
      this.state.n ^= this.state.ah;
      this.state.bO = this.state.Q & this.state.bO;
      this.state.bO = this.state.A & this.state.bO;
      this.state.bO ^= this.state.aC;
      this.state.bO = this.state.bu | this.state.bO;
      this.state.aA = this.state.Q & this.state.aA;
      this.state.aA ^= this.state.bI;
      this.state.B = this.state.Q & this.state.B;
      this.state.B = this.state.A & ~this.state.B;
      this.state.cj = this.state.Q & ~this.state.cj;
      this.state.cj ^= this.state.bW;
      this.state.cj = this.state.A & ~this.state.cj;
      this.state.cj ^= this.state.aA;
      // ORing with bu sets the bit regardless of the chain. Per bit, bu=1 forces cj=1 before the
      // XOR with bL, so h then receives ~bL at that position.
      this.state.cj = this.state.bu | this.state.cj;
      this.state.aa = this.state.Q & ~this.state.aa;
      this.state.aa ^= this.state.bH;
      this.state.bL ^= this.state.aa;
      this.state.cj ^= this.state.bL;
      // h changes only here, and every later product involving h depends on this value.
      this.state.h ^= this.state.cj;
      // aD still holds F & p from the top of the method. It is masked once by h here before being
      // folded with aF, and is later rebuilt from x and aj.
      this.state.aD = this.state.h & ~this.state.aD;
      // From h and L: cj = h & ~L, bL = L | h, aa = bL & ~L, bH = h & L, aA = L & ~h. aa equals
      // cj, because (L | h) & ~L keeps only the h bits outside L. Per bit, h=1 and L=0 give cj=1,
      // bL=1, aa=1, bH=0, aA=0.
      this.state.cj = this.state.h & ~this.state.L;
      this.state.bL = this.state.L | this.state.h;
      this.state.aa = this.state.bL & ~this.state.L;
      this.state.bH = this.state.h & this.state.L;
      this.state.aA = this.state.L & ~this.state.h;
      this.state.aB = this.state.Q & this.state.aB;
      this.state.aB ^= this.state.bc;
      this.state.bV ^= this.state.aB;
      this.state.bV = this.state.bu | this.state.bV;
      this.state.bg = this.state.Q & ~this.state.bg;
      this.state.bg ^= this.state.bm;
      this.state.bg = this.state.A & this.state.bg;
      this.state.bg ^= this.state.n;
      this.state.bV ^= this.state.bg;
      // V changes only here. The later masks that read V (aH, bK, ag, cF, cC, cA, cB) all use this
      // value.
      this.state.V ^= this.state.bV;
      // aH has already absorbed cD. V & ~aH keeps a bit only where V is set and aH is clear, so
      // aH=0 with V=1 gives 1.
      this.state.aH = this.state.V & ~this.state.aH;
      this.state.ck = this.state.Q & this.state.ck;
      this.state.ck ^= this.state.J;
      this.state.ck = this.state.A & this.state.ck;
      this.state.ck ^= this.state.bf;
      this.state.bM = this.state.Q & ~this.state.bM;
      this.state.bM ^= this.state.bo;
      this.state.av = this.state.Q & ~this.state.av;
      this.state.av ^= this.state.ar;
      this.state.av = this.state.A & ~this.state.av;
      this.state.av ^= this.state.bM;
      this.state.av &= ~this.state.bu;
      this.state.av ^= this.state.ck;
      // cf is updated in place. av is then reused to hold cf | bE, and later reused again for a
      // separate chain that ends in o.
      this.state.cf ^= this.state.av;
      this.state.av = this.state.cf | this.state.bE;
      // d is cleared where Q is set before absorbing bI. bI still holds the value that aA also
      // read, because bI is only reset to M & R after M changes.
      this.state.d = this.state.d & ~this.state.Q;
      this.state.d ^= this.state.bI;
      this.state.B ^= this.state.d;
      this.state.bO ^= this.state.B;
      // v changes only here. Its new value is read once, through cj = v & ~D, after D has been
      // updated.
      this.state.v ^= this.state.bO;
      this.state.t = this.state.t & ~this.state.a;
      this.state.t = this.state.bn & ~this.state.t;
      this.state.t ^= this.state.bB;
      this.state.by ^= this.state.t;
      // First of two updates to M. Every mask by M from here until M ^= cr near the end uses this
      // value, and none of these steps sees the later update.
      this.state.M ^= this.state.by;
      // t and by share one source: t = by & ~ac, then by = ac | by. Per bit, by=1 and ac=1 give
      // t=0 and by=1; by=0 and ac=1 give t=0 and by=1.
      this.state.by = this.state.M & ~this.state.ao;
      this.state.by ^= this.state.R;
      this.state.t = this.state.by & ~this.state.ac;
      this.state.by = this.state.ac | this.state.by;
      // bB = cb ^ M. bO takes the copy masked by ac, and bh absorbs bB. bB is later reused for (M
      // & ~ci) ^ bv, so both reads must come first.
      this.state.bB = this.state.cb ^ this.state.M;
      this.state.bO = this.state.bB & ~this.state.ac;
      this.state.bh ^= this.state.bB;
      this.state.B = this.state.bv ^ this.state.M;
      this.state.B &= ~this.state.ac;
      this.state.d = this.state.M & this.state.ci;
      this.state.d ^= this.state.R;
      // aK, bN, aM and af are each ORed with M and then XORed with a partner. Bits where M is set
      // become 1 and are then flipped by the partner, so M=1 leaves the complement of the partner.
      this.state.aK |= this.state.M;
      this.state.aK ^= this.state.r;
      this.state.bN |= this.state.M;
      this.state.bN ^= this.state.ba;
      this.state.bN = this.state.bC | this.state.bN;
      this.state.ba = this.state.af ^ this.state.M;
      this.state.aW ^= this.state.ba;
      this.state.ba = this.state.M & ~this.state.ci;
      this.state.ba ^= this.state.cb;
      this.state.aM |= this.state.M;
      this.state.aM ^= this.state.aS;
      // r and bI are reused here. r becomes bC | aq | M and bI becomes M & R. The older r has
      // already been folded into aK.
      this.state.r = this.state.aq | this.state.M;
      this.state.r = this.state.bC | this.state.r;
      this.state.bI = this.state.M & this.state.R;
      this.state.ck = this.state.bI & ~this.state.ac;
      // bM = (M & E) ^ E, which equals E & ~M. Per bit, E=1 and M=1 give 0; E=1 and M=0 give 1.
      this.state.bM = this.state.M & this.state.E;
      this.state.bM ^= this.state.E;
      this.state.bO ^= this.state.bM;
      this.state.bM = this.state.M & ~this.state.aN;
      this.state.bM ^= this.state.R;
      this.state.t ^= this.state.bM;
      this.state.t = this.state.ay | this.state.t;
      this.state.bQ = this.state.M & this.state.bQ;
      this.state.bQ ^= this.state.bw;
      this.state.bM = this.state.bD & ~this.state.M;
      this.state.bM ^= this.state.aO;
      this.state.bM = this.state.bM & ~this.state.bC;
      this.state.bM ^= this.state.bj;
      // bM is kept where ae is set and the chain is clear, then absorbs aW, which has just
      // received ba. The result is folded into bi.
      this.state.bM = this.state.ae & ~this.state.bM;
      this.state.bM ^= this.state.aW;
      this.state.bi ^= this.state.bM;
      // bM and aW are restarted from M and E for the next combination. Their previous values have
      // already been consumed by bi and by the bM chain above.
      this.state.bM = this.state.M & this.state.E;
      this.state.bM = this.state.bM & ~this.state.ac;
      this.state.aW = this.state.M & ~this.state.E;
      this.state.aW ^= this.state.R;
      this.state.aW = this.state.aW & ~this.state.ac;
      this.state.aW ^= this.state.ba;
      this.state.aW = this.state.aW & ~this.state.ay;
      this.state.aW ^= this.state.d;
      // U is only read in this method. ORing it in forces those bits to 1 whatever the rest of the
      // chain produced.
      this.state.aW = this.state.U | this.state.aW;
      this.state.d = this.state.M & this.state.bw;
      this.state.r ^= this.state.d;
      this.state.r = this.state.ae & this.state.r;
      this.state.d = this.state.M & ~this.state.ci;
      this.state.d ^= this.state.bJ;
      this.state.ba = this.state.ac | this.state.d;
      this.state.bM ^= this.state.d;
      this.state.bU |= this.state.M;
      this.state.bU ^= this.state.aJ;
      this.state.bU = this.state.bU & ~this.state.bC;
      this.state.bU ^= this.state.aK;
      this.state.aK = this.state.M & this.state.ci;
      this.state.aK ^= this.state.bJ;
      this.state.B ^= this.state.aK;
      // B is ORed with ay, XORed with bO, then ORed with U. Because the OR by ay comes before the
      // XOR, a bit where ay is set yields ~bO rather than 1, unless U also forces it.
      this.state.B = this.state.ay | this.state.B;
      this.state.B ^= this.state.bO;
      this.state.B = this.state.B | this.state.U;
      this.state.bO = this.state.M & this.state.cb;
      this.state.bO ^= this.state.bJ;
      // an is used in two forms. First (M & an) ^ as is folded into bN. Then an is rebuilt as (M &
      // ~bJ) ^ cb for bS and ck. bN must absorb the first form before the rebuild.
      this.state.an = this.state.M & this.state.an;
      this.state.an ^= this.state.as;
      this.state.bN ^= this.state.an;
      this.state.an = this.state.M & ~this.state.bJ;
      this.state.an ^= this.state.cb;
      this.state.bS ^= this.state.an;
      this.state.ck ^= this.state.an;
      this.state.ck = this.state.ck & ~this.state.ay;
      this.state.af |= this.state.M;
      this.state.af ^= this.state.as;
      this.state.af = this.state.bC | this.state.af;
      this.state.af ^= this.state.aM;
      this.state.af = this.state.ae & this.state.af;
      this.state.af ^= this.state.bN;
      this.state.Z ^= this.state.af;
      // af is rebuilt as (M & E) ^ aN using aN's old value. aN is then overwritten with ac & ~af
      // and finished with ay and U, so af must be built first.
      this.state.af = this.state.M & this.state.E;
      this.state.af ^= this.state.aN;
      this.state.aN = this.state.ac & ~this.state.af;
      this.state.aN ^= this.state.an;
      this.state.aN = this.state.aN & ~this.state.ay;
      this.state.aN ^= this.state.bM;
      this.state.aN = this.state.U | this.state.aN;
      // af continues from the same (M & E) ^ aN start: ORed with ac, XORed with bI, ORed with ay,
      // XORed with bS and masked off by U. ck is XORed in later before bz absorbs it.
      this.state.af = this.state.ac | this.state.af;
      this.state.af ^= this.state.bI;
      this.state.af = this.state.ay | this.state.af;
      this.state.af ^= this.state.bS;
      this.state.af = this.state.af & ~this.state.U;
      this.state.bS = this.state.M & ~this.state.ao;
      this.state.bS = this.state.ac | this.state.bS;
      this.state.bS ^= this.state.bO;
      this.state.t ^= this.state.bS;
      this.state.aW ^= this.state.t;
      // j changes only here. The words derived from j and bE right after this (aW, t, bS, bO, bI,
      // bM) are later combined with bl.
      this.state.j ^= this.state.aW;
      // Per bit, with j=1 and bE=0: aW = 1, bS = 0, bI = 0, and bM = (0 & 1) ^ 1 = 1. bS and bI
      // get the same value, bE & ~j. bI is later XORed with bl, and bS is rebuilt several times.
      this.state.aW = this.state.j ^ this.state.bE;
      this.state.t = this.state.aW & ~this.state.al;
      this.state.bS = this.state.bE & ~this.state.j;
      this.state.bO = this.state.bS & this.state.al;
      this.state.bI = this.state.bE & ~this.state.j;
      this.state.bM = this.state.bE & this.state.j;
      this.state.bM ^= this.state.j;
      this.state.t ^= this.state.bM;
      this.state.t = this.state.aL & ~this.state.t;
      // bD becomes (M & ~bD) ^ bw, is ORed with bC and XORed with bQ, and is kept where ae is set
      // and the chain is clear. It then absorbs bU. ad takes the result and masks the whole block
      // that follows.
      this.state.bD = this.state.M & ~this.state.bD;
      this.state.bD ^= this.state.bw;
      this.state.bD = this.state.bC | this.state.bD;
      this.state.bD ^= this.state.bQ;
      this.state.bD = this.state.ae & ~this.state.bD;
      this.state.bD ^= this.state.bU;
      this.state.ad ^= this.state.bD;
      // This block combines the new ad and V with the scratch words from the top of the method
      // (bK, cx, ag, cy, cF, cC, cB, cD, cA, cE, cw, s). Those words must still hold their early
      // values, so nothing between the two blocks may overwrite them.
      this.state.bK = this.state.bK & this.state.ad;
      this.state.bK ^= this.state.bX;
      this.state.bK = this.state.V & ~this.state.bK;
      this.state.cx = this.state.ad | this.state.cx;
      this.state.cx ^= this.state.bX;
      this.state.aH ^= this.state.cx;
      this.state.ag = this.state.ag & ~this.state.ad;
      this.state.ag ^= this.state.bR;
      this.state.ag = this.state.V & this.state.ag;
      this.state.cx = this.state.cy & this.state.ad;
      this.state.cx ^= this.state.ce;
      this.state.bK ^= this.state.cx;
      this.state.bK = this.state.aL & ~this.state.bK;
      this.state.bK ^= this.state.aH;
      // aI changes only here. The new value later masks the block driven by y.
      this.state.aI ^= this.state.bK;
      this.state.bK = this.state.ad & this.state.bR;
      this.state.bK ^= this.state.al;
      this.state.cF = this.state.ad & ~this.state.cF;
      this.state.cF ^= this.state.i;
      this.state.cF = this.state.V & ~this.state.cF;
      this.state.cC = this.state.cC & this.state.ad;
      this.state.cC ^= this.state.cA;
      this.state.cC = this.state.V & ~this.state.cC;
      this.state.cC ^= this.state.bK;
      this.state.bK = this.state.cB & this.state.ad;
      this.state.bK ^= this.state.cD;
      this.state.bK = this.state.V & this.state.bK;
      this.state.cD = this.state.ad | this.state.al;
      this.state.cD ^= this.state.aR;
      this.state.cA = this.state.ad & ~this.state.aR;
      this.state.cA ^= this.state.bZ;
      this.state.cA = this.state.V & this.state.cA;
      this.state.cA ^= this.state.cD;
      this.state.cE = this.state.cE & ~this.state.ad;
      this.state.cE ^= this.state.bR;
      this.state.cy = this.state.ad & ~this.state.cy;
      this.state.cy ^= this.state.al;
      this.state.cF ^= this.state.cy;
      this.state.cF = this.state.aL & ~this.state.cF;
      this.state.cF ^= this.state.cA;
      // cF absorbs ae before ae is recomputed from ch and cf. cF then stays fixed and pairs with w
      // and o further down.
      this.state.cF ^= this.state.ae;
      this.state.cw = this.state.ad & ~this.state.cw;
      this.state.cw ^= this.state.aR;
      this.state.ag ^= this.state.cw;
      this.state.s = this.state.s & this.state.ad;
      this.state.s ^= this.state.W;
      this.state.bK ^= this.state.s;
      this.state.bK = this.state.aL & ~this.state.bK;
      this.state.bK ^= this.state.cC;
      this.state.k ^= this.state.bK;
      this.state.cB = this.state.cB & this.state.ad;
      this.state.cB ^= this.state.cz;
      this.state.cB = this.state.V & ~this.state.cB;
      this.state.cB ^= this.state.cE;
      this.state.cB = this.state.aL & this.state.cB;
      this.state.cB ^= this.state.ag;
      // bu changes only here. The steps above read the older bu, and the later masks (aw, bS, am,
      // aq, cs) read this one.
      this.state.bu ^= this.state.cB;
      this.state.aS = this.state.M & ~this.state.aS;
      this.state.aS ^= this.state.aq;
      this.state.aS = this.state.aS & ~this.state.bC;
      this.state.aq = this.state.M & ~this.state.E;
      this.state.aq ^= this.state.bJ;
      this.state.aq = this.state.aq & this.state.ac;
      this.state.aq ^= this.state.bB;
      // bB is reset to (M & ~ci) ^ bv using bv's current value, before bv is rebuilt from M & bv
      // just below.
      this.state.bB = this.state.M & ~this.state.ci;
      this.state.bB ^= this.state.bv;
      this.state.ba ^= this.state.bB;
      this.state.ck ^= this.state.ba;
      this.state.af ^= this.state.ck;
      // bz changes only here. The early a &= ~bz read the value from before the call, and later
      // masks such as bz & cc and bz & aw read this one.
      this.state.bz ^= this.state.af;
      this.state.bv = this.state.M & this.state.bv;
      this.state.bv ^= this.state.E;
      this.state.bv = this.state.ac | this.state.bv;
      this.state.bv ^= this.state.d;
      this.state.bv = this.state.bv & ~this.state.ay;
      this.state.bv ^= this.state.aq;
      this.state.aN ^= this.state.bv;
      // br changes only here and is read at once for aN = br | H and bv = bY & ~br.
      this.state.br ^= this.state.aN;
      this.state.aN = this.state.br | this.state.H;
      this.state.bv = this.state.bY & ~this.state.br;
      this.state.ao = this.state.M & ~this.state.ao;
      this.state.ao ^= this.state.bx;
      this.state.by ^= this.state.ao;
      this.state.by = this.state.ay | this.state.by;
      this.state.by ^= this.state.bh;
      this.state.B ^= this.state.by;
      // aj changes only here. The words below are plain combinations of aj with h, L, F, p and
      // their derivatives, prepared before D and x are updated.
      this.state.aj ^= this.state.B;
      this.state.B = this.state.aj & ~this.state.h;
      // by, ao, W and cD all start as aj & h and diverge only through their next XOR. bJ = (aj |
      // F) & ~F equals aj & ~F, the value cy takes before it is masked by p.
      this.state.by = this.state.aj & this.state.h;
      this.state.by ^= this.state.L;
      this.state.bh = this.state.aj & this.state.bH;
      this.state.ao = this.state.aj & this.state.h;
      this.state.ao ^= this.state.bL;
      this.state.bx = this.state.F & ~this.state.aj;
      this.state.aq = this.state.aj & ~this.state.p;
      this.state.d = this.state.aj & this.state.aA;
      this.state.d ^= this.state.bH;
      this.state.af = this.state.aj & ~this.state.h;
      this.state.af ^= this.state.bH;
      this.state.ck = this.state.aj & ~this.state.L;
      this.state.ck ^= this.state.bL;
      this.state.ba = this.state.aa ^ this.state.aj;
      this.state.bB = this.state.aj | this.state.F;
      this.state.bJ = this.state.bB & ~this.state.F;
      this.state.cB = this.state.p | this.state.bB;
      this.state.ag = this.state.bB & ~this.state.p;
      this.state.cE = this.state.aj & this.state.F;
      // cz = F & ~(aj & F) reduces to F & ~aj, the same value bx received a few steps earlier.
      this.state.cz = this.state.F & ~this.state.cE;
      this.state.bK = this.state.cz & ~this.state.p;
      this.state.cC = this.state.p | this.state.cz;
      this.state.s = this.state.bL ^ this.state.aj;
      this.state.W = this.state.aj & this.state.h;
      this.state.cw = this.state.aj ^ this.state.F;
      this.state.aR = this.state.aj & ~this.state.bH;
      this.state.aR ^= this.state.h;
      this.state.aa = this.state.aj & ~this.state.aa;
      this.state.aa ^= this.state.L;
      this.state.cA = this.state.aj & this.state.aA;
      this.state.cA ^= this.state.h;
      this.state.cy = this.state.aj & ~this.state.F;
      this.state.cy = this.state.cy & ~this.state.p;
      this.state.bR = this.state.aj & this.state.cj;
      this.state.bR ^= this.state.bH;
      this.state.cD = this.state.aj & this.state.h;
      this.state.cD ^= this.state.bH;
      // bH's old value, h & L, has been read by every step above that needs it. From here bH holds
      // (M & ~E) ^ bj.
      this.state.bH = this.state.M & ~this.state.E;
      this.state.bH ^= this.state.bj;
      this.state.aS ^= this.state.bH;
      this.state.r ^= this.state.aS;
      // D changes only here, and every D-masked step below uses this new value.
      this.state.D ^= this.state.r;
      this.state.r = this.state.D & ~this.state.h;
      this.state.r ^= this.state.by;
      this.state.cA = this.state.cA & ~this.state.D;
      this.state.cA ^= this.state.s;
      this.state.s = this.state.bh & ~this.state.D;
      this.state.s ^= this.state.L;
      // The steps that follow fold in D, then ab, then T, in that order. X & ~ab clears bits where
      // ab is set, while ab | X sets them, so ab forces 0 in some words and 1 in others.
      this.state.s = this.state.s & ~this.state.ab;
      this.state.bR = this.state.bR & ~this.state.D;
      this.state.bR ^= this.state.W;
      this.state.bL = this.state.bL | this.state.D;
      this.state.bL ^= this.state.ao;
      this.state.bL = this.state.bL & ~this.state.ab;
      this.state.ao = this.state.cD & ~this.state.D;
      this.state.ao ^= this.state.aA;
      this.state.ao = this.state.ao & ~this.state.ab;
      this.state.aA = this.state.cj & ~this.state.D;
      this.state.aA ^= this.state.cD;
      this.state.aA = this.state.aA & ~this.state.ab;
      this.state.aA ^= this.state.bR;
      this.state.aA = this.state.T & ~this.state.aA;
      this.state.bR = this.state.D & ~this.state.h;
      this.state.bR ^= this.state.cj;
      this.state.cj = this.state.d & ~this.state.D;
      this.state.cj ^= this.state.aa;
      this.state.ao ^= this.state.cj;
      this.state.ao = this.state.T & ~this.state.ao;
      this.state.cj = this.state.v & ~this.state.D;
      this.state.aa = this.state.D | this.state.ba;
      this.state.aa = this.state.aa & ~this.state.ab;
      this.state.ck = this.state.ck | this.state.D;
      this.state.ck ^= this.state.af;
      this.state.ck = this.state.ab | this.state.ck;
      this.state.ck ^= this.state.r;
      this.state.aA ^= this.state.ck;
      // c absorbs the combined T-masked chains once ck and the first aA form are complete.
      this.state.c ^= this.state.aA;
      this.state.aA = this.state.D & this.state.B;
      this.state.aA = this.state.aA & ~this.state.ab;
      this.state.aA ^= this.state.bR;
      this.state.aA = this.state.T & ~this.state.aA;
      this.state.bR = this.state.aR & ~this.state.D;
      this.state.bR ^= this.state.by;
      this.state.aa ^= this.state.bR;
      this.state.ao ^= this.state.aa;
      // cd changes only here. G and ay are combined with it later.
      this.state.cd ^= this.state.ao;
      this.state.bh = this.state.D & ~this.state.bh;
      this.state.bh ^= this.state.aR;
      this.state.s ^= this.state.bh;
      this.state.ba = this.state.D & ~this.state.ba;
      this.state.ba ^= this.state.by;
      this.state.bL ^= this.state.ba;
      this.state.bL = this.state.T & ~this.state.bL;
      this.state.bL ^= this.state.s;
      this.state.e ^= this.state.bL;
      this.state.B = this.state.D & this.state.B;
      this.state.B ^= this.state.d;
      this.state.B = this.state.ab | this.state.B;
      this.state.B ^= this.state.cA;
      this.state.aA ^= this.state.B;
      // w changes only here and pairs with cF: aA = cF | w, B = cF ^ w, cA = cF & ~w, d = cA | w
      // (equal to aA), bL = w & ~cF, s = w & ~bL (equal to w & cF) and ba = w & cF.
      this.state.w ^= this.state.aA;
      this.state.aA = this.state.cF | this.state.w;
      this.state.B = this.state.cF ^ this.state.w;
      this.state.cA = this.state.cF & ~this.state.w;
      this.state.d = this.state.cA | this.state.w;
      this.state.bL = this.state.w & ~this.state.cF;
      this.state.s = this.state.w & ~this.state.bL;
      this.state.ba = this.state.w & this.state.cF;
      // at is rebuilt from a ^ at, using a as left by a &= ~bz, before a is reassigned from bs |
      // aY.
      this.state.at = this.state.a ^ this.state.at;
      this.state.bk ^= this.state.at;
      this.state.bk = this.state.bn & ~this.state.bk;
      this.state.bk ^= this.state.aQ;
      this.state.aY ^= this.state.bk;
      // S changes here. The words built from S and bC below (aY, bk, aQ, at, bh) must be computed
      // before S is reused as scratch much later.
      this.state.S ^= this.state.aY;
      // bk and aY both receive S & ~bC & ~bs. They diverge afterwards, bk through aY and ae, and
      // aY through aQ and ae.
      this.state.aY = this.state.S & ~this.state.bC;
      this.state.bk = this.state.aY & ~this.state.bs;
      this.state.aY = this.state.aY & ~this.state.bs;
      this.state.aQ = this.state.bC | this.state.S;
      // at = (bs | aQ) ^ aQ, which equals bs & ~aQ. Per bit, bs=1 and aQ=0 give 1; bs=1 and aQ=1
      // give 0.
      this.state.at = this.state.bs | this.state.aQ;
      this.state.at ^= this.state.aQ;
      this.state.aE ^= this.state.at;
      // K is ORed into several words here (aE, aX, au, aR, ch, aV) while it still has its value
      // from before the call. K is only updated later through K ^= ae.
      this.state.aE = this.state.K | this.state.aE;
      this.state.at = this.state.aQ & ~this.state.bC;
      this.state.at = this.state.bs | this.state.at;
      this.state.aY ^= this.state.aQ;
      this.state.aY = this.state.ae & ~this.state.aY;
      this.state.aY ^= this.state.bC;
      this.state.cg ^= this.state.aY;
      this.state.cg = this.state.be | this.state.cg;
      this.state.aY = this.state.bC & ~this.state.S;
      this.state.aV ^= this.state.aY;
      this.state.aV = this.state.ae & this.state.aV;
      this.state.aE ^= this.state.aV;
      this.state.aE = this.state.aE & ~this.state.be;
      this.state.aV = this.state.aY & ~this.state.bs;
      this.state.aV = this.state.aV & ~this.state.ae;
      this.state.aV = this.state.K | this.state.aV;
      this.state.aY = this.state.aY & ~this.state.bs;
      this.state.aY ^= this.state.aQ;
      this.state.aX ^= this.state.aY;
      this.state.aX = this.state.K | this.state.aX;
      this.state.aY = this.state.S ^ this.state.bC;
      this.state.a = this.state.bs | this.state.aY;
      this.state.a ^= this.state.aQ;
      this.state.by = this.state.ae & ~this.state.a;
      this.state.bk ^= this.state.aY;
      this.state.bk = this.state.ae | this.state.bk;
      this.state.bh = this.state.S & this.state.bC;
      this.state.au ^= this.state.bh;
      this.state.au = this.state.K | this.state.au;
      this.state.aR = this.state.bh & ~this.state.bs;
      this.state.aR ^= this.state.aQ;
      this.state.aR = this.state.K | this.state.aR;
      this.state.ao = this.state.bs | this.state.bh;
      this.state.ao ^= this.state.bh;
      this.state.ch ^= this.state.ao;
      this.state.ch = this.state.K | this.state.ch;
      this.state.ao = this.state.bh & this.state.ae;
      this.state.aa = this.state.bs | this.state.bh;
      this.state.aa ^= this.state.aY;
      this.state.ao ^= this.state.aa;
      this.state.aV ^= this.state.ao;
      this.state.ao = this.state.bC & ~this.state.bh;
      this.state.aa = this.state.bs | this.state.ao;
      this.state.aa = this.state.ae & ~this.state.aa;
      this.state.bR = this.state.bs | this.state.ao;
      this.state.bR ^= this.state.aQ;
      this.state.aa ^= this.state.bR;
      this.state.aR ^= this.state.aa;
      this.state.aR = this.state.aR & ~this.state.be;
      this.state.at ^= this.state.ao;
      // ca, au and cg absorb one another in turn, and the result is folded into x. x changes only
      // here, and the x-driven block that follows uses it.
      this.state.ca ^= this.state.at;
      this.state.au ^= this.state.ca;
      this.state.cg ^= this.state.au;
      this.state.x ^= this.state.cg;
      this.state.cg = this.state.bJ ^ this.state.x;
      this.state.au = this.state.p | this.state.cg;
      // ca = (cg & p) ^ cg equals cg & ~p. Then h & ~ca keeps a bit only where h is set and that
      // value is clear.
      this.state.ca = this.state.cg & this.state.p;
      this.state.ca ^= this.state.cg;
      this.state.ca = this.state.h & ~this.state.ca;
      this.state.cg = this.state.x & ~this.state.cE;
      this.state.cg ^= this.state.bB;
      this.state.aq ^= this.state.cg;
      this.state.aq = this.state.h & ~this.state.aq;
      this.state.ao = this.state.x & this.state.cw;
      this.state.ao ^= this.state.bB;
      this.state.ao = this.state.p | this.state.ao;
      this.state.aa = this.state.x & ~this.state.bB;
      this.state.aa ^= this.state.bx;
      this.state.au ^= this.state.aa;
      this.state.au = this.state.h & ~this.state.au;
      this.state.aa = this.state.x & this.state.aj;
      this.state.ao ^= this.state.aa;
      this.state.au ^= this.state.ao;
      this.state.au = this.state.N & this.state.au;
      this.state.ao = this.state.x & ~this.state.cE;
      this.state.ao ^= this.state.bx;
      this.state.cy ^= this.state.ao;
      this.state.aq ^= this.state.cy;
      this.state.aq = this.state.N & this.state.aq;
      this.state.cy = this.state.x & this.state.aj;
      this.state.cy ^= this.state.F;
      this.state.bK ^= this.state.cy;
      this.state.bK = this.state.h & this.state.bK;
      this.state.cy = this.state.x & ~this.state.bB;
      this.state.cy ^= this.state.bJ;
      this.state.bK ^= this.state.cy;
      this.state.bK = this.state.N & ~this.state.bK;
      this.state.cw = this.state.x & ~this.state.cw;
      this.state.cw ^= this.state.cE;
      this.state.ag ^= this.state.cw;
      this.state.cw = this.state.x & this.state.bB;
      this.state.cw ^= this.state.cz;
      this.state.cC ^= this.state.cw;
      this.state.cC = this.state.h & this.state.cC;
      this.state.aF ^= this.state.cw;
      this.state.aD ^= this.state.aF;
      this.state.bK ^= this.state.aD;
      this.state.bK ^= this.state.bs;
      this.state.aD = this.state.x & this.state.aj;
      this.state.aD ^= this.state.aj;
      this.state.aD = this.state.aD & this.state.p;
      this.state.aD = this.state.h & ~this.state.aD;
      this.state.aD ^= this.state.ag;
      this.state.ag = this.state.x & ~this.state.bB;
      this.state.ag ^= this.state.bB;
      this.state.cB ^= this.state.ag;
      this.state.cB = this.state.h & this.state.cB;
      this.state.cB = this.state.N & ~this.state.cB;
      this.state.cB ^= this.state.aD;
      // G changes only here. The early bq step read the earlier G, and everything from here on
      // reads this one.
      this.state.G ^= this.state.cB;
      // cB, aD and ag all start as G & ~cd and are then changed separately: cB by cq, aD by a
      // y-masked rebuild, and ag by cv.
      this.state.cB = this.state.G & ~this.state.cd;
      this.state.aD = this.state.G & ~this.state.cd;
      this.state.ag = this.state.G & ~this.state.cd;
      // bB = (cd | G) ^ G equals cd & ~G, while aF keeps the plain cd | G.
      this.state.bB = this.state.cd | this.state.G;
      this.state.bB ^= this.state.G;
      this.state.aF = this.state.cd | this.state.G;
      this.state.cw = this.state.x & ~this.state.aj;
      this.state.cw ^= this.state.bJ;
      this.state.bJ = this.state.cw ^ this.state.p;
      this.state.cC ^= this.state.bJ;
      this.state.aq ^= this.state.cC;
      // Y changes only here and pairs with e: aq = e | Y, cC = Y & e, bJ = Y ^ e, cz = e & ~Y, cE
      // = e & ~cz (equal to e & Y), cy = Y & ~e, ao = e | cy (equal to aq). Per bit, Y=1 and e=0
      // give aq=1, cC=0, bJ=1, cz=0, cE=0, cy=1.
      this.state.Y ^= this.state.aq;
      this.state.aq = this.state.e | this.state.Y;
      this.state.cC = this.state.Y & this.state.e;
      this.state.bJ = this.state.Y ^ this.state.e;
      this.state.cz = this.state.e & ~this.state.Y;
      this.state.cE = this.state.e & ~this.state.cz;
      this.state.cy = this.state.Y & ~this.state.e;
      this.state.ao = this.state.e | this.state.cy;
      this.state.cw = this.state.p | this.state.cw;
      this.state.cw ^= this.state.cg;
      this.state.ca ^= this.state.cw;
      this.state.au ^= this.state.ca;
      // ac changes only here. The many ac masks earlier in the method used its value from before
      // the call.
      this.state.ac ^= this.state.au;
      this.state.at = this.state.ae | this.state.at;
      this.state.at = this.state.a ^ this.state.at;
      this.state.at &= ~this.state.K;
      this.state.bh = this.state.ae | this.state.bh;
      this.state.ch ^= this.state.bh;
      this.state.ch = this.state.be | this.state.ch;
      this.state.ch ^= this.state.aV;
      // bn changes only here. The long block that follows pairs it with bE, l, cf, P and bz, and
      // every word that block writes is derived after this update.
      this.state.bn ^= this.state.ch;
      this.state.ch = this.state.bn & ~this.state.bE;
      this.state.aV = this.state.ch & ~this.state.l;
      this.state.aV ^= this.state.bn;
      this.state.bh = this.state.cf | this.state.aV;
      this.state.bh ^= this.state.bn;
      this.state.bh = this.state.P | this.state.bh;
      this.state.ae = this.state.ch & ~this.state.cf;
      this.state.a = this.state.ch & ~this.state.cf;
      // cc is rebuilt as (bn & ~cc) ^ b, and then b is overwritten with bz & cc, so b's old value
      // is consumed first.
      this.state.cc = this.state.bn & ~this.state.cc;
      this.state.cc ^= this.state.b;
      this.state.b = this.state.bz & this.state.cc;
      this.state.au = this.state.bn | this.state.ap;
      this.state.au = this.state.au & ~this.state.bz;
      this.state.au ^= this.state.cc;
      this.state.cc = this.state.bE & ~this.state.bn;
      this.state.ca = this.state.cc & ~this.state.l;
      this.state.cw = this.state.ca & ~this.state.cf;
      this.state.ca = this.state.cf | this.state.ca;
      this.state.bA = this.state.bn | this.state.bA;
      this.state.bA ^= this.state.am;
      this.state.b ^= this.state.bA;
      this.state.bA = this.state.bE | this.state.bn;
      this.state.cg = this.state.l | this.state.bA;
      this.state.bx = this.state.cf | this.state.bA;
      this.state.bx ^= this.state.bA;
      this.state.aa = this.state.bA & ~this.state.l;
      this.state.aa ^= this.state.bE;
      this.state.a ^= this.state.aa;
      this.state.a = this.state.P | this.state.a;
      // aa, bR and r are each set to bA & ~l. aa had the same value a few steps earlier before
      // absorbing bE, so this recomputation restores the plain form before aa is later XORed with
      // cu.
      this.state.aa = this.state.bA & ~this.state.l;
      this.state.bR = this.state.bA & ~this.state.l;
      this.state.aQ = this.state.bA & ~this.state.bn;
      this.state.ck = this.state.l | this.state.aQ;
      this.state.ck ^= this.state.ch;
      this.state.r = this.state.bA & ~this.state.l;
      this.state.r = this.state.cf | this.state.r;
      this.state.cm = this.state.bn & this.state.cm;
      this.state.cm = this.state.bz & ~this.state.cm;
      this.state.af = this.state.bE & this.state.bn;
      this.state.cD = this.state.af & ~this.state.l;
      this.state.cD ^= this.state.bn;
      this.state.W = this.state.cf | this.state.cD;
      this.state.cD &= this.state.cf;
      this.state.cD ^= this.state.bn;
      this.state.cD = this.state.P | this.state.cD;
      this.state.aS = this.state.bn & ~this.state.af;
      this.state.bH = this.state.l | this.state.aS;
      this.state.bH ^= this.state.bA;
      this.state.ca ^= this.state.bH;
      this.state.bh ^= this.state.ca;
      this.state.bR ^= this.state.aS;
      this.state.av ^= this.state.bR;
      this.state.av = this.state.av & ~this.state.P;
      this.state.av ^= this.state.bx;
      this.state.av = this.state.bi & ~this.state.av;
      this.state.cw ^= this.state.af;
      this.state.bx = this.state.af & ~this.state.l;
      this.state.bx ^= this.state.cc;
      this.state.cc = this.state.l | this.state.bn;
      this.state.cc ^= this.state.bA;
      this.state.cc = this.state.cf & ~this.state.cc;
      this.state.cc ^= this.state.bn;
      this.state.cc = this.state.cc & ~this.state.P;
      this.state.g = this.state.g & ~this.state.bn;
      this.state.aw = this.state.bn & this.state.aw;
      this.state.aw = this.state.aU ^ this.state.aw;
      this.state.aw = this.state.bz & this.state.aw;
      this.state.aw ^= this.state.cu;
      this.state.aw = this.state.cf | this.state.aw;
      this.state.aw = this.state.b ^ this.state.aw;
      // Second update to Q. Q is XORed with a chain built from bn, bz, cu, cf and b. The following
      // masks by Q read this new value, while the earlier ones read the first update.
      this.state.Q = this.state.aw ^ this.state.Q;
      this.state.aw = this.state.Q & ~this.state.cE;
      this.state.aw = this.state.Y ^ this.state.aw;
      this.state.aw = this.state.bu | this.state.aw;
      this.state.b = this.state.Q & ~this.state.cy;
      // cu = bE ^ bn is read by aU, cg, cA and aa below. Its previous value was consumed by aw
      // just above.
      this.state.cu = this.state.bE ^ this.state.bn;
      this.state.aU = this.state.cu & ~this.state.l;
      this.state.aU ^= this.state.af;
      this.state.W ^= this.state.aU;
      this.state.cD ^= this.state.W;
      this.state.cg ^= this.state.cu;
      this.state.r ^= this.state.cg;
      this.state.a ^= this.state.r;
      this.state.av ^= this.state.a;
      // o changes only here and combines with the cF and w derivatives. Per bit, o=1, cF=1 and w=0
      // give av = 1 ^ 1 = 0, r = 1 ^ 0 = 1, and W = 0 ^ 1 = 1.
      this.state.o ^= this.state.av;
      this.state.av = this.state.o & this.state.cF;
      this.state.av ^= this.state.cF;
      this.state.a = this.state.aA ^ this.state.o;
      this.state.r = this.state.o & this.state.cF;
      this.state.r ^= this.state.w;
      this.state.cg = this.state.o & this.state.bL;
      this.state.W = this.state.o & ~this.state.cF;
      this.state.W ^= this.state.cF;
      this.state.aU = this.state.o & this.state.w;
      this.state.aU ^= this.state.bL;
      this.state.af = this.state.o & this.state.cA;
      this.state.af ^= this.state.d;
      this.state.d = this.state.o & this.state.d;
      this.state.d ^= this.state.ba;
      this.state.bA = this.state.o & ~this.state.B;
      this.state.bA ^= this.state.bL;
      this.state.bR = this.state.o & ~this.state.cF;
      this.state.bR ^= this.state.w;
      this.state.aS = this.state.o & ~this.state.cF;
      this.state.aS ^= this.state.cA;
      this.state.ca = this.state.o & this.state.B;
      this.state.ca ^= this.state.B;
      this.state.bH = this.state.o & ~this.state.aA;
      this.state.bH ^= this.state.ba;
      this.state.ba = this.state.o & this.state.cF;
      this.state.ba ^= this.state.cA;
      this.state.cA = this.state.cu & ~this.state.l;
      this.state.cA ^= this.state.ch;
      this.state.ae ^= this.state.cA;
      this.state.ae = this.state.ae & ~this.state.P;
      this.state.ae = this.state.bi & ~this.state.ae;
      this.state.cA = this.state.cf | this.state.cu;
      this.state.cA ^= this.state.aV;
      this.state.cA = this.state.cA & ~this.state.P;
      this.state.cA ^= this.state.cw;
      this.state.cA = this.state.bi & this.state.cA;
      this.state.cA ^= this.state.bh;
      this.state.bb ^= this.state.cA;
      this.state.aa = this.state.cu ^ this.state.aa;
      this.state.aa = this.state.cf | this.state.aa;
      this.state.aa ^= this.state.ck;
      this.state.cc ^= this.state.aa;
      this.state.ae ^= this.state.cc;
      // K absorbs the bi-masked chains, so only steps after this point could see the new K.
      this.state.K ^= this.state.ae;
      this.state.cq = this.state.cq & ~this.state.bn;
      this.state.aP = this.state.bn & this.state.aP;
      this.state.aP = this.state.bz & this.state.aP;
      this.state.bp = this.state.bn & ~this.state.bp;
      this.state.bp ^= this.state.cv;
      this.state.bp = this.state.bz & this.state.bp;
      this.state.bp ^= this.state.g;
      this.state.bp = this.state.cf | this.state.bp;
      this.state.cr = this.state.bn & this.state.cr;
      this.state.cr ^= this.state.aT;
      this.state.cr = this.state.bz & this.state.cr;
      this.state.cr ^= this.state.cq;
      this.state.cr = this.state.cf | this.state.cr;
      this.state.cr ^= this.state.au;
      // Second update to M. No later step in this method reads M, so the new value appears only in
      // the state once process returns.
      this.state.M ^= this.state.cr;
      this.state.cr = this.state.cf | this.state.bn;
      this.state.cr ^= this.state.bx;
      this.state.cr = this.state.P | this.state.cr;
      this.state.cs = this.state.bn & ~this.state.cs;
      this.state.cs ^= this.state.ai;
      this.state.ai = this.state.l | this.state.bn;
      this.state.ai = this.state.cf | this.state.ai;
      this.state.ai ^= this.state.aQ;
      this.state.cr ^= this.state.ai;
      this.state.cr = this.state.bi & ~this.state.cr;
      this.state.cr ^= this.state.cD;
      // ay changes only here. The earlier masks by ay used the older value, and the G, ay and cd
      // combinations right below use the new one.
      this.state.ay ^= this.state.cr;
      // Per bit, with G=1, ay=0 and cd=0: cr = 1, cD = 1, ai = 1, aQ = 1, and bx = 1 becomes 0
      // after absorbing cq = G & ~ay = 1. cq and cv must be formed before aT, cB, bx, ae, cc and
      // ai read them.
      this.state.cr = this.state.G | this.state.ay;
      this.state.cD = this.state.cd | this.state.cr;
      this.state.cr = this.state.cd | this.state.cr;
      this.state.cr ^= this.state.ay;
      this.state.ai = this.state.ay ^ this.state.G;
      this.state.aQ = this.state.cd | this.state.ai;
      this.state.bx = this.state.ai & ~this.state.cd;
      this.state.au = this.state.ai ^ this.state.cd;
      this.state.cq = this.state.G & ~this.state.ay;
      this.state.aT = this.state.G & ~this.state.cq;
      this.state.aT = this.state.cd | this.state.aT;
      this.state.aT ^= this.state.cq;
      this.state.cB ^= this.state.cq;
      this.state.bx ^= this.state.cq;
      this.state.g = this.state.ay & this.state.G;
      this.state.g = this.state.g ^ this.state.cd;
      this.state.cv = this.state.ay & ~this.state.G;
      this.state.ae = this.state.G | this.state.cv;
      this.state.aQ = this.state.ae ^ this.state.aQ;
      this.state.ae = this.state.ae & ~this.state.cd;
      this.state.ae = this.state.ay ^ this.state.ae;
      this.state.cc = this.state.cd | this.state.cv;
      this.state.cc = this.state.ai ^ this.state.cc;
      this.state.ai = this.state.cv & ~this.state.cd;
      this.state.ag = this.state.cv ^ this.state.ag;
      this.state.cp = this.state.bn & ~this.state.cp;
      this.state.cp = this.state.bY ^ this.state.cp;
      this.state.cp = this.state.bz & ~this.state.cp;
      this.state.cp = this.state.cs ^ this.state.cp;
      this.state.bp = this.state.cp ^ this.state.bp;
      // y changes only here. bP read the old y at the top, and every y mask below reads the new
      // one.
      this.state.y = this.state.bp ^ this.state.y;
      this.state.cr = this.state.cr & ~this.state.y;
      this.state.cr ^= this.state.au;
      this.state.bp = this.state.bB & this.state.y;
      this.state.bp ^= this.state.aF;
      // Many steps in the y block take the form aI & ~(inner). A bit survives only where aI is set
      // and the y-masked inner value is clear, so aI=0 always gives 0 before the following XOR.
      this.state.bp = this.state.aI & ~this.state.bp;
      this.state.ae = this.state.y | this.state.ae;
      this.state.aD = this.state.y & ~this.state.aD;
      this.state.aD ^= this.state.aQ;
      this.state.bB = this.state.bB & this.state.y;
      this.state.bB ^= this.state.cD;
      this.state.bp ^= this.state.bB;
      this.state.bB = this.state.cq & ~this.state.y;
      this.state.bB ^= this.state.cq;
      this.state.bB = this.state.aI & ~this.state.bB;
      this.state.bB ^= this.state.aD;
      this.state.cc = this.state.y & ~this.state.cc;
      this.state.cc ^= this.state.au;
      this.state.aF = this.state.y & ~this.state.aF;
      this.state.aF ^= this.state.bx;
      this.state.aF = this.state.aI & ~this.state.aF;
      this.state.aF ^= this.state.ae;
      this.state.cq = this.state.y & ~this.state.cq;
      this.state.cq ^= this.state.ay;
      this.state.cq = this.state.aI & ~this.state.cq;
      this.state.cq ^= this.state.cr;
      this.state.aT ^= this.state.y;
      this.state.cr = this.state.y & ~this.state.g;
      this.state.cr ^= this.state.ay;
      this.state.cr = this.state.cr & this.state.aI;
      this.state.cr ^= this.state.aT;
      this.state.g = this.state.y | this.state.g;
      this.state.g ^= this.state.au;
      this.state.g = this.state.aI & ~this.state.g;
      this.state.au = this.state.G | this.state.y;
      this.state.ag = this.state.ag & this.state.y;
      this.state.ag ^= this.state.cB;
      this.state.ag = this.state.aI & ~this.state.ag;
      this.state.ag ^= this.state.cc;
      this.state.cc = this.state.y & ~this.state.G;
      this.state.ai = this.state.ai & this.state.y;
      this.state.ai ^= this.state.G;
      this.state.g ^= this.state.ai;
      this.state.ai = this.state.y & ~this.state.G;
      this.state.ct = this.state.bn & this.state.ct;
      this.state.ct ^= this.state.bG;
      this.state.aP ^= this.state.ct;
      this.state.aP = this.state.aP & ~this.state.cf;
      this.state.am = this.state.bn & ~this.state.am;
      this.state.am ^= this.state.cl;
      this.state.cm ^= this.state.am;
      this.state.aP ^= this.state.cm;
      this.state.aP ^= this.state.S;
      this.state.bs = this.state.S & ~this.state.bs;
      this.state.bs ^= this.state.aY;
      this.state.bk ^= this.state.bs;
      this.state.at ^= this.state.bk;
      this.state.aR ^= this.state.at;
      // bl changes only here and pairs with j and bE. Per bit, bl=1, j=0 and bE=1 give aR = 0, bk
      // = 0 and aW = 1, then S = 1 ^ 1 = 0 before masking by al. aR absorbs the old aW before aW
      // is reassigned.
      this.state.bl ^= this.state.aR;
      this.state.aR = this.state.j & ~this.state.bl;
      this.state.at = this.state.bE & this.state.aR;
      this.state.bk = this.state.bl & this.state.j;
      this.state.aY = this.state.bE & this.state.bk;
      this.state.aY ^= this.state.aR;
      this.state.aY = this.state.al | this.state.aY;
      this.state.aR = this.state.j | this.state.bl;
      this.state.aR = this.state.bE & ~this.state.aR;
      this.state.aR = this.state.aR & this.state.al;
      this.state.aR ^= this.state.aW;
      this.state.aW = this.state.bl & ~this.state.j;
      this.state.S = this.state.bE & this.state.aW;
      this.state.S ^= this.state.aW;
      this.state.S = this.state.S & this.state.al;
      this.state.at ^= this.state.aW;
      this.state.cm = this.state.al | this.state.at;
      this.state.at = this.state.at & this.state.al;
      this.state.aW = this.state.j | this.state.aW;
      this.state.am = this.state.bE & this.state.aW;
      this.state.am ^= this.state.bk;
      this.state.at ^= this.state.am;
      this.state.aW = this.state.aW ^ this.state.bE;
      this.state.aW = this.state.al & this.state.aW;
      this.state.aW ^= this.state.bM;
      this.state.aW = this.state.aL & ~this.state.aW;
      this.state.bM = this.state.bl & ~this.state.al;
      this.state.bM ^= this.state.bS;
      this.state.bM = this.state.aL & ~this.state.bM;
      this.state.bM ^= this.state.at;
      this.state.bM = this.state.bM & ~this.state.bi;
      this.state.at = this.state.bl ^ this.state.j;
      this.state.bO ^= this.state.at;
      this.state.bO = this.state.aL & this.state.bO;
      this.state.bO ^= this.state.aR;
      this.state.aR = this.state.bE & ~this.state.at;
      this.state.aR = this.state.j ^ this.state.aR;
      this.state.bS = this.state.al | this.state.aR;
      this.state.aR = this.state.al | this.state.aR;
      this.state.am = this.state.bE & ~this.state.at;
      this.state.am = this.state.bl ^ this.state.am;
      this.state.aR ^= this.state.am;
      this.state.aR = this.state.aL & ~this.state.aR;
      this.state.aR ^= this.state.cm;
      this.state.aR = this.state.aR & ~this.state.bi;
      this.state.cm = this.state.bE & ~this.state.at;
      this.state.cm = this.state.al | this.state.cm;
      this.state.bk = this.state.bE & ~this.state.bl;
      this.state.bk ^= this.state.at;
      this.state.bk = this.state.bk ^ this.state.al;
      this.state.bI ^= this.state.bl;
      this.state.aY ^= this.state.bI;
      this.state.t ^= this.state.aY;
      this.state.aR ^= this.state.t;
      // E changes only here, after all the M & E steps above. r is then cleared wherever the new E
      // is set.
      this.state.E ^= this.state.aR;
      this.state.r = this.state.r & ~this.state.E;
      this.state.aR = this.state.aL & this.state.bI;
      this.state.aR ^= this.state.bk;
      this.state.bM ^= this.state.aR;
      // O changes only here. The masks by O near the top used its earlier value.
      this.state.O ^= this.state.bM;
      // From O, y and G: bk = O & ~y, ae = y & ~O, bx = y & ~ae (equal to y & O) and cl = y | bk
      // (equal to O | y). t, aY and cB all start as bk & ~G before diverging.
      this.state.bM = this.state.O ^ this.state.y;
      this.state.aR = this.state.G | this.state.O;
      this.state.aR = this.state.bM ^ this.state.aR;
      this.state.bk = this.state.O & ~this.state.y;
      this.state.t = this.state.bk & ~this.state.G;
      this.state.aY = this.state.bk & ~this.state.G;
      this.state.cl = this.state.y | this.state.bk;
      this.state.ct = this.state.cl & ~this.state.G;
      this.state.bG = this.state.cl & ~this.state.G;
      this.state.bG = this.state.y ^ this.state.bG;
      this.state.ai = this.state.bk ^ this.state.ai;
      this.state.cB = this.state.bk & ~this.state.G;
      this.state.cB = this.state.y ^ this.state.cB;
      this.state.aT = this.state.O | this.state.y;
      this.state.au ^= this.state.aT;
      this.state.aT = this.state.O & ~this.state.G;
      this.state.ae = this.state.y & ~this.state.O;
      this.state.aY ^= this.state.ae;
      this.state.bx = this.state.y & ~this.state.ae;
      this.state.ct ^= this.state.bx;
      this.state.aD = this.state.G | this.state.bx;
      this.state.aD ^= this.state.ae;
      this.state.cD = this.state.ae & ~this.state.G;
      this.state.cD ^= this.state.cl;
      this.state.cl = this.state.ae ^ this.state.G;
      this.state.aQ = this.state.O & ~this.state.G;
      this.state.aQ ^= this.state.O;
      this.state.cp = this.state.O & this.state.y;
      this.state.cp = this.state.cp & ~this.state.G;
      this.state.cp ^= this.state.bx;
      this.state.bS ^= this.state.bI;
      this.state.bS = this.state.aL & this.state.bS;
      this.state.cm ^= this.state.bI;
      this.state.bS ^= this.state.cm;
      this.state.bS = this.state.bS | this.state.bi;
      this.state.bS ^= this.state.bO;
      // m absorbs the bS chain, which combines bI, cm, aL, bi and bO in that order.
      this.state.m ^= this.state.bS;
      this.state.bS = this.state.bE & this.state.bl;
      this.state.bS ^= this.state.at;
      this.state.at = this.state.al & this.state.bS;
      this.state.at ^= this.state.bI;
      this.state.aW ^= this.state.at;
      this.state.bS = this.state.al & ~this.state.bS;
      this.state.bS ^= this.state.am;
      this.state.bS = this.state.aL & this.state.bS;
      this.state.bS ^= this.state.S;
      this.state.bS = this.state.bi | this.state.bS;
      this.state.bS = this.state.aW ^ this.state.bS;
      // A changes only here. The masks by A near the top used its earlier value, and the final
      // block uses this one together with e, Y, Q and bu.
      this.state.A ^= this.state.bS;
      // Per bit, with A=1, e=1 and Q=1: bS = (1 & 1) ^ 1 = 0 and then Q & ~0 = 1. am = Q & ~(1 ^
      // 1) = 1.
      this.state.bS = this.state.A & this.state.e;
      this.state.bS ^= this.state.e;
      this.state.bS = this.state.Q & ~this.state.bS;
      this.state.aW = this.state.A & this.state.cy;
      this.state.aW ^= this.state.e;
      this.state.S = this.state.Q & ~this.state.aW;
      this.state.aW = this.state.Q & ~this.state.aW;
      this.state.am = this.state.e ^ this.state.A;
      this.state.am = this.state.Q & ~this.state.am;
      this.state.at = this.state.A & this.state.bJ;
      this.state.at ^= this.state.bJ;
      this.state.bI = this.state.Q & ~this.state.A;
      this.state.bO = this.state.A & this.state.e;
      this.state.bO ^= this.state.cE;
      this.state.bO = this.state.Q & ~this.state.bO;
      this.state.cm = this.state.A & ~this.state.cy;
      this.state.cm ^= this.state.cz;
      this.state.bI ^= this.state.cm;
      this.state.bS ^= this.state.cm;
      this.state.bS = this.state.bS & ~this.state.bu;
      this.state.cm = this.state.A & ~this.state.e;
      this.state.cm ^= this.state.cz;
      this.state.cm = this.state.Q & this.state.cm;
      this.state.bx = this.state.A & this.state.cz;
      this.state.bx ^= this.state.cz;
      this.state.cs = this.state.A & ~this.state.cz;
      this.state.cs ^= this.state.Y;
      this.state.am ^= this.state.cs;
      this.state.am = this.state.am & ~this.state.bu;
      this.state.aq = this.state.A & ~this.state.aq;
      this.state.aq = this.state.aq & ~this.state.Q;
      this.state.aq = this.state.bu | this.state.aq;
      this.state.aq ^= this.state.bI;
      this.state.bI = this.state.A & this.state.Y;
      this.state.bI ^= this.state.cE;
      this.state.bI = this.state.Q & ~this.state.bI;
      this.state.cs = this.state.A & this.state.e;
      this.state.cs = this.state.Q & ~this.state.cs;
      this.state.cs ^= this.state.at;
      this.state.cs = this.state.cs & ~this.state.bu;
      this.state.cv = this.state.A & ~this.state.cz;
      this.state.cv ^= this.state.e;
      this.state.b ^= this.state.cv;
      // The method ends by folding b into aw. aw was last set from Q, cE, Y and bu, so the order
      // of those earlier steps decides this final word.
      this.state.aw ^= this.state.b;
   }
}
